/*
 * Lets the user rate with a RatingBar, write a comment and choose to post it anonymously, then
 * sends it to CommunityService for the id passed in the intent. A successful post broadcasts
 * refresh and comment events over EventBus and closes the screen, while an error only shows a
 * toast.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.event.NotifyCommentEntity;
import cn.edu.pellazo.lcell.entity.event.NotifyRefreshEvent;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KgCommentActivity extends BaseActivity {
    /**
     * Intent extra keys shared by start() and onCreate; the content type is stored as an int.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    private static final String TAG = "KgCommentActivity";
    @BindView(R.id.rb_rate_score)
    RatingBar mRatingBar;
    @BindView(R.id.et_edit_comment)
    EditText mCommentEt;
    @BindView(R.id.cb_comment)
    CheckBox mCheckBox;
    private String id;

    private int mType;
    private boolean anonymous = false;

    /**
     * Callers should start this screen this way, so that both extras are present under the keys
     * onCreate reads.
     */
    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, KgCommentActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_CONTENT_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_kg_comment2;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(EXTRA_ID);
        // If the extra is missing, mType falls back to -1.
        mType = getIntent().getIntExtra(EXTRA_CONTENT_TYPE, -1);

        initListener();
    }

    private void initListener() {

    }

    @OnClick(R.id.btn_report)
    public void onViewClicked() {

        postComment();
    }

    /**
     * Builds the comment from the current form state; the send only happens if the trimmed text is
     * not empty.
     */
    private void postComment() {

        // trim() turns whitespace-only input into "", which the check below rejects.
        String content = mCommentEt.getText().toString().trim();
        float point = mRatingBar.getRating();
        boolean anonymous = mCheckBox.isChecked();

        KoComment koComment = new KoComment();
        koComment.setCreatorId(Utils.getUserId(this));
        koComment.setCreated(System.currentTimeMillis());
        koComment.setAnonymous(anonymous);
        koComment.setContent(content);
        koComment.setModule("kg");
        // The star rating is scaled by 20 into the score: 4 stars gives 80.
        koComment.setScore((int) (point * 20));
        if (content.equals("")) {
            ToastUtil.getInstance().showToast("请输入评论内容！");
        } else {
            postComment(koComment);
        }
    }

    private void postComment(KoComment koComment) {
        koComment.setModule("kg");
        // The request runs on the IO scheduler, and the results are delivered on the main thread
        // so toasts and finish() can touch the UI. bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        RetrofitClient.createApi(CommunityService.class).postComment(id, koComment)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KoComment>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(new NotifyCommentEntity());
                        ToastUtil.getInstance().showToast("评论成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("评论失败");
                    }

                    @Override
                    public void onNext(KoComment koComment) {
                        // onNext runs before onCompleted, so the refresh event and the returned
                        // comment are posted, and finish() is called, before the success toast.
                        EventBus.getDefault().post(new NotifyRefreshEvent());
                        EventBus.getDefault().post(koComment);
                        finish();
                    }
                });
    }
}
