/*
 * Shows one community's details and lets a logged-in user apply to join it. The screen opens
 * either with a full Community, which is drawn at once, or with only an id; in the second case the
 * layout is set up empty and loadCommunity fetches the community and draws again. mCommunity is
 * the state read by both inflateView and join. A join attempt posts a JoinCommunityEvent with
 * success or failure on the default EventBus.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseActivity;
import cn.edu.pellazo.lcell.entity.Community;
import cn.edu.pellazo.lcell.entity.event.JoinCommunityEvent;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.CommunityService;
import cn.edu.pellazo.lcell.network.api.SocialApi;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.bumptech.glide.Glide;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JoinCommunityActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_image)
    ImageView mTvImage;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_member_num)
    TextView mTvMemberNum;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_comment_num)
    TextView mTvCommentNum;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.btn_join)
    Button mBtnJoin;
    /**
     * Set from the intent extra or later by loadCommunity; join reads its id, so it must be filled
     * before the button is used.
     */
    private Community mCommunity;
    /**
     * Read from the intent only when no Community extra exists, so a non-null value means the
     * details still have to be fetched.
     */
    private String mCommunityId;

    /**
     * Passes the whole Community as a Serializable extra, so onCreate makes no network request.
     */
    public static void start(Context context, Community community) {
        Intent intent = new Intent(context, JoinCommunityActivity.class);
        intent.putExtra("community", community);
        context.startActivity(intent);
    }
    /**
     * Passes only the id under "communityId"; onCreate then loads the details from the server.
     */
    public static void start(Context context, String community) {
        Intent intent = new Intent(context, JoinCommunityActivity.class);
        intent.putExtra("communityId", community);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_join_community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The Community extra wins: the id extra is read only when it is absent, so if both were
        // given no request is made.
        mCommunity = (Community) intent.getSerializableExtra("community");
        if (mCommunity == null) {
            mCommunityId = intent.getStringExtra("communityId");
        }
        // Runs even with no data yet so the drawable padding is always set; with a null community
        // it sets only the padding.
        inflateView();

        if (mCommunityId != null) {
            loadCommunity();
        }
    }

    /**
     * Requests on an IO thread, delivers on the main thread, and bindToLifecycle ties the
     * subscription to this activity's lifecycle. On error a toast is shown and the screen stays as
     * first drawn.
     */
    private void loadCommunity() {
        RetrofitClient.createApi(SocialApi.class).getCommunity(mCommunityId).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Community>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("加载失败");
                    }

                    @Override
                    public void onNext(Community community) {
                        mCommunity = community;
                        inflateView();
                    }
                });
    }

    /**
     * May run twice (at start and after loading); each call overwrites the same views from
     * mCommunity.
     */
    private void inflateView() {
        mTvCommentNum.setCompoundDrawablePadding(DensityUtil.dp2px(this, 8));
        mTvLabel.setCompoundDrawablePadding(DensityUtil.dp2px(this, 8));
        mTvMemberNum.setCompoundDrawablePadding(DensityUtil.dp2px(this, 8));
        if (mCommunity != null) {
            Glide.with(this).load(mCommunity.getImage()).error(R.drawable.default_image)
                    .placeholder(R.drawable.default_image).into(mTvImage);
            // Only the three known type strings set a label; any other type leaves the label text
            // as the layout gives it.
            switch (mCommunity.getType()) {
                case "class":
                    mTvLabel.setText("班级");
                    break;
                case "course":
                    mTvLabel.setText("课程");
                    break;
                case "subject":
                    mTvLabel.setText("主题");
                    break;
            }
            mTvTitle.setText(mCommunity.getTitle());
            mTvMemberNum.setText(String.valueOf(mCommunity.getMembersCount()));
            mTvCommentNum.setText(String.valueOf(mCommunity.getTopicsCount()));
            mTvCreator.setText(Utils.nameStr(Utils.getUserName(mCommunity.getCreator()), 7));
            // Formatted as four-digit year, month, day, then 24-hour hour and minute.
            mTvCreateTime.setText(DateUtil.getDate(mCommunity.getCreateTime(), "yyyy-MM-dd HH:mm"));
            mTvDescription.setText(mCommunity.getDescription());
        }
    }

    @OnClick(R.id.btn_join)
    public void onViewClicked() {
        join();
    }

    /**
     * Without a login it only shows a toast and sends nothing. Otherwise, once mCommunity is set, it
     * shows a loading dialog and posts the join request for mCommunity's id, with results on the
     * main thread.
     */
    private void join() {
        boolean login = Utils.isLogin(this);
        if (!login) {
            ToastUtil.getInstance().showToast("请先登录");
        } else {
            if (mCommunity == null) {
                return;
            }
            showDialogLoading(true, R.string.hint_apply);
            RetrofitClient.createApi(CommunityService.class).postJoin(mCommunity.getId()).subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
                // Success is taken from completion, as the response body is ignored: toast,
                // broadcast true, hide the dialog, close the screen.
                @Override
                public void onCompleted() {
                    ToastUtil.getInstance().showToast("申请成功");
                    EventBus.getDefault().post(new JoinCommunityEvent(true));
                    showDialogLoading(false);
                    finish();
                }

                // On failure the screen stays open so the user can try again, and listeners get a
                // false event.
                @Override
                public void onError(Throwable e) {
                    ToastUtil.getInstance().showToast("申请失败");
                    EventBus.getDefault().post(new JoinCommunityEvent(false));
                    showDialogLoading(false);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                }
            });
        }
    }
}
