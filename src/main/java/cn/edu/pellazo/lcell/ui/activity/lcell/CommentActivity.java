/*
 * Writes a new comment on a learning cell (type 0) or on a community discussion topic (type 3).
 * A learning-cell comment carries a star rating, scaled by 20 into its score, and may be posted
 * anonymously; a topic comment has no rating. A successful post sends the returned comment over
 * EventBus, so the cell page and the comment list reload, and closes the screen; a failure only
 * shows a toast.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseActivity {
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * 学习元评论
     */
    public static final int TYPE_KO = 0;
    /**
     * 社区讨论帖的评论
     */
    public static final int TYPE_TOPIC = 3;

    @BindView(R.id.ll_comment_rate)
    LinearLayout mRateLl;
    @BindView(R.id.rb_rate_score)
    RatingBar mRatingBar;
    @BindView(R.id.et_edit_comment)
    EditText mCommentEt;
    @BindView(R.id.cb_comment)
    CheckBox mCheckBox;

    private String id;
    private int mType;

    /**
     * @param id   学习元id（type 0）或讨论帖id（type 3）
     * @param type 0 学习元，3 社区讨论帖
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(EXTRA_ID);
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_KO);
        // Topics are not rated.
        if (mType == TYPE_TOPIC) {
            mRateLl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_report)
    public void onViewClicked() {
        String content = mCommentEt.getText().toString().trim();
        if (content.equals("")) {
            ToastUtil.getInstance().showToast("请输入评论内容！");
            return;
        }
        KoComment koComment = new KoComment();
        koComment.setCreatorId(Utils.getUserId(this));
        koComment.setCreated(System.currentTimeMillis());
        koComment.setAnonymous(mCheckBox.isChecked());
        koComment.setContent(content);
        if (mType == TYPE_TOPIC) {
            postTopicComment(koComment);
        } else {
            // The star rating is scaled by 20 into the score: 4 stars gives 80.
            koComment.setScore((int) (mRatingBar.getRating() * 20));
            postKoComment(koComment);
        }
    }

    private void postKoComment(KoComment koComment) {
        koComment.setModule("ko");
        RetrofitClient.createApi(LCellService.class)
                .postComment(id, koComment)
                .enqueue(new Callback<KoComment>() {
                    @Override
                    public void onResponse(Call<KoComment> call, Response<KoComment> response) {
                        if (response.isSuccessful()) {
                            commentSuccess(response.body());
                        } else {
                            ToastUtil.getInstance().showToast("评论失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<KoComment> call, Throwable t) {
                        ToastUtil.getInstance().showToast("评论失败");
                    }
                });
    }

    /**
     * Posts into the topic's discussion thread, the one AllCommentActivity and TopicDetailActivity
     * read for type 3.
     */
    private void postTopicComment(KoComment koComment) {
        koComment.setModule("community");
        RetrofitClient.createApi(CommunityService.class)
                .postComment("cm-discuss", id, koComment)
                .compose(this.<KoComment>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KoComment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("评论失败");
                    }

                    @Override
                    public void onNext(KoComment comment) {
                        commentSuccess(comment);
                    }
                });
    }

    private void commentSuccess(KoComment comment) {
        ToastUtil.getInstance().showToast("评论成功");
        EventBus.getDefault().post(comment);
        finish();
    }
}
