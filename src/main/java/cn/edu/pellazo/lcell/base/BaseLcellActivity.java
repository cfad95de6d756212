/*
 * Base screen for showing one learning cell ("Ko") by content id. It loads the Ko and its latest
 * comments over Retrofit, fills a shared header, footer and comment area, and hosts the subclass's
 * own content layout inside a frame container. It also handles login-gated actions: comment, join
 * or leave, favorite or unfavorite, and accept or reject an import notification. Each of these
 * changes local fields, the cached Ko and the views together, and may post EventBus refresh
 * events. onCreate fixes the order of work: read the intent extras, inflate the subclass layout,
 * build the view helper, start the loads, then schedule a view log to be sent thirty seconds
 * later.
 */
package cn.edu.pellazo.lcell.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.detail.CommonInflate;
import cn.edu.pellazo.lcell.entity.LogEntity;
import cn.edu.pellazo.lcell.entity.Page;
import cn.edu.pellazo.lcell.entity.User;
import cn.edu.pellazo.lcell.entity.event.MessageRefreshEvent;
import cn.edu.pellazo.lcell.entity.event.UiRefreshEvent;
import cn.edu.pellazo.lcell.entity.lcell.Ko;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.entity.lcell.KoParas;
import cn.edu.pellazo.lcell.network.RetrofitClient;
import cn.edu.pellazo.lcell.network.api.LCellService;
import cn.edu.pellazo.lcell.service.NotificationsService;
import cn.edu.pellazo.lcell.ui.activity.lcell.AllCommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.CommentActivity;
import cn.edu.pellazo.lcell.ui.activity.lcell.EvaluateActivity;
import cn.edu.pellazo.lcell.utils.CenterToastUtils;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.ImageLoader;
import cn.edu.pellazo.lcell.utils.Schedulers.SchedulerProvider;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.FluidTagLayout;
import cn.edu.pellazo.lcell.view.IconButton;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 所有Lcell的公用父类
 */
public abstract class BaseLcellActivity extends BaseActivity {

    /**
     * Log tag; used only by the view-log callbacks at the end of the class.
     */
    private static final String TAG = BaseLcellActivity.class.getSimpleName();
    /**
     * Keys for the intent extras written by start(); onCreate reads back only the content id,
     * content type and item id.
     */
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_ITEM_ID = "kgId";
    public static final String EXTRA_IS_SITUATION = "situations";
    public static final String EXTRA_KO_PARAS = "ko_paras";


    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_fav_count)
    protected TextView mTvFavCount;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.ll_more_comment)
    LinearLayout mLlMoreComment;
    @BindView(R.id.tv_join_count)
    TextView mTvJoinCount;
    @BindView(R.id.tv_more_comment)
    TextView mTvMoreComment;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @BindView(R.id.iv_like)
    protected ImageView mIvLike;
    @BindView(R.id.fluid_layout)
    FluidTagLayout mTagLayout;
    @BindView(R.id.btn_join)
    protected Button mJoinBtn;
    @BindView(R.id.ll_ko_import)
    LinearLayout mLlKoImport;
    @BindView(R.id.ll_comment)
    protected LinearLayout mllComment;
    @BindView(R.id.tab_row)
    ImageView mTagRow;
    @BindView(R.id.btn_comment)
    IconButton mBtnComment;
    private boolean isTagExpanded = false;
    /**
     * Server id of the Ko being shown; used by every load, join and favorite request and by the
     * view log.
     */
    protected String contentId;
    /**
     * Local mirror of the joined flag; join() reads it to decide between joining and leaving, and
     * the request callbacks keep it in step with mKo.
     */
    protected boolean isJoined;
    /**
     * Local mirror of the favorite flag; favorite() reads it to decide which request to send.
     */
    protected boolean isFav;
    /**
     * Content type taken from the intent, default 0. Only 0 makes init() build mCommonInflate and
     * the shared header.
     */
    private int type;
    /**
     * View helper created only for type 0. It stays null for other types, so getContentStrategy()
     * then returns null.
     */
    private CommonInflate mCommonInflate;
    /**
     * Latest Ko from the server, null until the first load succeeds. Most handlers check it before
     * use.
     */
    protected Ko mKo;
    protected Intent mIntent;
    /**
     * Id from the intent, default -1. A value above 0 shows the import bar, and this id is passed
     * to accept() and reject().
     */
    private long itemId = -1;
    @BindView(R.id.img_detail)
    protected ImageView mDetail;

    /**
     * Created in onCreate by time4Browser(); finish() and onDestroy() cancel it.
     */
    private Timer mTimer;


    protected abstract int getContentLayoutRes();

    protected abstract void loadDetail();


    /**
     * Shortcut overload that passes no situation flag (false) and no KoParas (null).
     */
    public static <T extends BaseLcellActivity> void start(Context context, String contentId,
                                                           @Nullable long itemId, Class<T> tClass, int type) {
        start(context, contentId, itemId, tClass, type, false, null);
    }

    /**
     * Packs all arguments into an intent for the given subclass and starts it. The KoParas extra
     * may be null.
     */
    public static <T extends BaseLcellActivity> void start(Context context, String contentId,
                                                           @Nullable long itemId, Class<T> tClass, int type, boolean situation, KoParas koParas) {
        Intent intent = new Intent(context, tClass);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_CONTENT_TYPE, type);
        intent.putExtra(EXTRA_IS_SITUATION, situation);
        intent.putExtra(EXTRA_KO_PARAS, koParas);//这里可能为null需要额外注意
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_lcell_base;
    }

    /**
     * The order of these steps matters. inflateContent() needs mFlContainer to be bound already.
     * init() must create mCommonInflate before loadData's callback calls inflateTag. The timer is
     * started last, so the view log waits for the data to load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so onSub receives posted KoComment events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mIntent = getIntent();
        contentId = mIntent.getStringExtra(EXTRA_CONTENT_ID);
        type = mIntent.getIntExtra(EXTRA_CONTENT_TYPE, 0);
        itemId = mIntent.getLongExtra(EXTRA_ITEM_ID, -1);
        inflateContent();
        init();
        loadData(contentId);
        loadDetail();
        time4Browser();
    }


    /**
     * Sets icon padding in dp, then registers the shared header and footer views with
     * CommonInflate under their layout ids. The import bar is shown only when the screen was
     * opened with a positive item id.
     */
    protected void initView() {
        mTvMoreComment.setCompoundDrawablePadding(DensityUtil.dp2px(this, 15));
        mBtnComment.setCompoundDrawablePadding(DensityUtil.dp2px(this, 0));
        mTvJoinCount.setCompoundDrawablePadding(DensityUtil.dp2px(this, 7));
        mCommonInflate.addView(mIvPortrait, R.id.iv_portrait);
        mCommonInflate.addView(mLlCommentContainer, R.id.ll_comment_container);
        mCommonInflate.addView(mTvCreateTime, R.id.tv_create_time);
        mCommonInflate.addView(mTvCreator, R.id.tv_creator);
        mCommonInflate.addView(mTvScore, R.id.tv_score);
        mCommonInflate.addView(mTvTitle, R.id.tv_title);
        mCommonInflate.addView(mIvLike, R.id.iv_like);
        mCommonInflate.addView(mTagLayout, R.id.fluid_layout);
        mCommonInflate.addView(mLlMoreComment, R.id.ll_more_comment);
        mCommonInflate.addView(mJoinBtn, R.id.btn_join);
        if (itemId > 0) {
            mLlKoImport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 0 builds the shared header and loads the comments. Type 1, and any other value, skips
     * this, leaving mCommonInflate null.
     */
    private void init() {
        switch (type) {
            case 0:
                mCommonInflate = new CommonInflate(this);
                initView();
                loadComment(contentId, mLlCommentContainer);
                break;
            case 1:
                break;
        }
    }

    /**
     * Inflates the subclass's layout with attachToRoot false, so the frame container supplies the
     * layout params, then adds the view by hand.
     */
    private void inflateContent() {
        View view = LayoutInflater.from(this).inflate(getContentLayoutRes(), mFlContainer, false);
        mFlContainer.addView(view);
    }

    /**
     * Single click handler for all bound buttons. Comment, join and like first check login and
     * otherwise show a "please log in" toast. Expand and collapse of the tags, more comments and
     * the import buttons need no login.
     */
    @OnClick({R.id.btn_comment, R.id.btn_join, R.id.ll_more_comment,
            R.id.ll_like, R.id.tab_row, R.id.btn_reject_import, R.id.btn_ok_import})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reject_import:
                reject(itemId);
                break;
            case R.id.btn_ok_import:
                accept(itemId);
                break;
            case R.id.btn_comment:
                if (Utils.isLogin(this)) {
                    comment();
                } else {
                    CenterToastUtils.getInstance().showToast("请先登录");
                }
                break;
            case R.id.btn_join:
                if (Utils.isLogin(this)) {
                    join();
                } else {
                    CenterToastUtils.getInstance().showToast("请先登录");
                }
                break;
            case R.id.ll_more_comment:
                moreComment(contentId);
                break;
            case R.id.ll_like:
                if (Utils.isLogin(this)) {
                    // Blocks favoriting your own Ko by comparing the logged-in user id with the
                    // creator id. If mKo or its creator is still null, the check is skipped and
                    // favorite() runs; favorite() does nothing when mKo is null.
                    if (mKo != null && mKo.getCreator() != null
                            && TextUtils.equals(Utils.getUserId(this), mKo.getCreator()
                            .getId())) {
                        CenterToastUtils.getInstance()
                                .showToast("无法收藏自己创建的学习元");
                    } else {
                        favorite();
                    }
                } else {
                    CenterToastUtils.getInstance().showToast("请先登录");
                }
                break;
            case R.id.tab_row:
                // The flag flips first, so the first click expands the tags and shows the up
                // arrow, and the second collapses them.
                isTagExpanded = !isTagExpanded;
                if (isTagExpanded) {
                    mTagRow.setImageResource(R.drawable.icon_arrow_up_gray);
                    mTagLayout.expand();
                } else {
                    mTagLayout.shrink();
                    mTagRow.setImageResource(R.drawable.icon_arrow_gary);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Collapses the tag layout every time the screen returns to the foreground.
        mTagLayout.shrink();
        isTagExpanded = false;
        mTagRow.setImageResource(R.drawable.icon_arrow_gary);
    }

    /**
     * 接受该Ko的导入
     * @param id ko's id;
     */
    public void accept(long id) {
        // Asynchronous Retrofit call; the callback updates the views. On success it hides the
        // import bar and posts MessageRefreshEvent so message lists can reload. A non-2xx reply
        // shows the status code appended to the failure text, for example a 500 reply shows the
        // failure message followed by 500.
        RetrofitClient.createApi(NotificationsService.class)
                .accept(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    mLlKoImport.setVisibility(View.GONE);
                    CenterToastUtils.getInstance().showToast("已接受");
                    EventBus.getDefault().post(new MessageRefreshEvent());
                } else {
                    CenterToastUtils.getInstance().showToast("操作失败" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CenterToastUtils.getInstance().showToast("操作失败");
            }
        });
    }

    /**
     * 拒绝该Ko的导入
     * @param id ko's id;
     */
    public void reject(long id) {
        // Same flow as accept() but calls the reject endpoint. The bar is hidden and
        // MessageRefreshEvent is posted only on a 2xx reply.
        RetrofitClient.createApi(NotificationsService.class)
                .reject(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    CenterToastUtils.getInstance().showToast("已拒绝");
                    mLlKoImport.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageRefreshEvent());
                } else {
                    CenterToastUtils.getInstance().showToast("操作失败" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CenterToastUtils.getInstance().showToast("操作失败");
            }
        });
    }

    /**
     * Fetches the Ko on the io scheduler and handles it on the main thread. Errors are swallowed,
     * so on failure mKo stays null and the header stays empty.
     */
    public void loadData(String contentId) {
        RetrofitClient.createApi(LCellService.class)
                .getLcell(contentId)
                .compose(this.<Ko>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Ko>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Ko ko) {
                        // mKo must be assigned before inflateContent(ko), because that method
                        // reads join and favorite state from mKo rather than from its argument.
                        mKo = ko;
                        inflateContent(ko);
                        if (ko.getLabel() != null) {
                            // split never returns null, and a non-empty label gives at least one
                            // tag. For example "a,b" gives two tags and shows the expand arrow. An
                            // empty label splits into one empty string, so the length check alone
                            // does not hide the arrow.
                            String[] tags = ko.getLabel().split(",");
                            if (tags != null && tags.length != 0) {
                                mTagRow.setVisibility(View.VISIBLE);
                            } else {
                                mTagRow.setVisibility(View.GONE);
                            }
                            if (mCommonInflate != null) {
                                mCommonInflate.inflateTag(tags, BaseLcellActivity.this);
                            }
                        } else {
                            mTagRow.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fills the header from the Ko: date, title, creator name cut by Utils.nameStr to 7, and
     * avatar. The join button is hidden when the viewer is the creator. It then syncs the join and
     * favorite flags, icons and counters.
     */
    public void inflateContent(Ko ko) {
        String pointStr = ko.getPointFormat();
        // The cast truncates, so a point of 86.6 becomes 86. The score text uses the formatted
        // string from getPointFormat instead.
        int point = (int) ko.getPoint();
        String createTimeStr = DateUtil.getDate(ko.getCreateTime(), "yyyy-MM-dd");
        mTvCreateTime.setText(createTimeStr);
        mTvTitle.setText(ko.getTitle());
        User user = ko.getCreator();
        if (user != null) {
            mTvCreator.setText(Utils.nameStr(User.getName(user), 7));
            // Prefers getPhoto and falls back to getPhotoUrl only when getPhoto is null.
            String photo = user.getPhoto() == null ? user.getPhotoUrl() : user.getPhoto();
            ImageLoader.getInstance().load(mIvPortrait, photo);
            if (TextUtils.equals(Utils.getUserId(this), user.getId())) {
                mJoinBtn.setVisibility(View.GONE);
            } else {
                mJoinBtn.setVisibility(View.VISIBLE);
            }
        }
        mTvScore.setText(pointStr + "分");
        // Rounds point/10 to the nearest whole number, so 86 gives 8.6, which rounds to 9.
        int rating = (int) Math.round(point / 10.0);
        isJoined = mKo.isJoined();
        changeJoinBtnStatus(mKo.isJoined());
        isFav = mKo.isFavorite();
        changeFavIcon(isFav);
        mTvFavCount.setText(String.valueOf(mKo.getFavoriteCount()));
        mTvJoinCount.setText(String.valueOf(mKo.getJoinedCount()));
    }

    /**
     * Loads comments with the fixed arguments "tree", 1 and 3, and renders them into the given
     * container. The map step runs KoComment.transformUser upstream of subscribeOn, so it runs on
     * the io thread before the page reaches the main thread.
     */
    public void loadComment(String contentId, final LinearLayout container) {
        RetrofitClient.createApi(LCellService.class)
                .getComments(contentId, "tree", 1, 3)
                .compose(this.<Page<KoComment>>bindToLifecycle())
                .map(new Func1<Page<KoComment>, Page<KoComment>>() {
                    @Override
                    public Page<KoComment> call(Page<KoComment> koCommentPage) {
                        KoComment.transformUser(koCommentPage);
                        return koCommentPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Page<KoComment>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Page<KoComment> page) {
                        // Clears old rows first, so a reload triggered from onSub replaces the
                        // list instead of adding to it.
                        container.removeAllViews();

                        // The "more comments" row is shown only when the page has at least one
                        // comment.
                        if (page.getContent() == null || page.getContent()
                                .size() == 0) {
                            mLlMoreComment.setVisibility(View.GONE);
                        } else {
                            mLlMoreComment.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; page.getContent() != null && i < page.getContent()
                                .size(); i++) {
                            // Set inside the loop, so the total count text is updated only when at
                            // least one comment was returned. The total comes from the page's
                            // total, not from the rows shown.
                            mTvMoreComment.setText("全部评论 " + page.getTotalElements() + "条");
                            mCommonInflate.inflateComment(container,
                                    page.getContent()
                                            .get(i), BaseLcellActivity.this);
                        }
                    }
                });
    }

    /**
     * Opens the comment editor for the loaded Ko with a fixed 0 as the last argument. It does
     * nothing while mKo is still loading.
     */
    public void comment() {
        if (mKo != null) {
            mKo.getCreator();
            CommentActivity.start(this, mKo.getId(), CommentActivity.TYPE_KO);
        }
    }

    /**
     * Chooses the request from the local isFav flag; the request callback flips the flag only
     * after the server accepts.
     */
    public void favorite() {
        if (mKo != null) {
            if (!isFav) {
                favoriteRequest();
            } else {
                unFavoriteRequest();
            }
        }
    }

    /**
     * Works out whether the viewer is the creator. It uses getCreatorId first and falls back to
     * the creator object's id when that is null. It then opens the full comment list with the
     * current joined flag. Before the Ko loads it only shows a loading toast.
     */
    public void moreComment(String contentId) {
        if (mKo != null) {
            boolean isCreator = false;
            String userId = mKo.getCreatorId();
            if (userId == null && mKo.getCreator() != null) {
                userId = mKo.getCreator()
                        .getId();
            }
            if (TextUtils.equals(Utils.getUserId(this), userId)) {
                isCreator = true;
            }
            AllCommentActivity.start(this,
                    contentId,
                    CommentActivity.TYPE_KO,
                    mKo.isJoined(),
                    isCreator);
        } else {
            CenterToastUtils.getInstance()
                    .showToast("数据加载中");
        }
    }

    /**
     * Toggles membership based on isJoined, which inflateContent() first set from the server.
     */
    public void join() {
        if (mKo == null) {
            CenterToastUtils.getInstance()
                    .showToast("数据加载中");
            return;
        }
        if (!isJoined) {
            requestJoin();
        } else {
            requestUnJoin();
        }
    }


    /**
     * On a 2xx reply it marks the Ko as joined, raises the count (12 becomes 13), calls the
     * changeJoinStatus hook and posts UiRefreshEvent("type_ko"). A 403 reply gets the own-Ko
     * message; any other failure gets the generic failure message.
     */
    private void requestJoin(){
        RetrofitClient.createApi(LCellService.class)
                .join(contentId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            changeJoinBtnStatus(true);
                            mKo.setJoined(true);
                            mKo.setJoinedCount(
                                    mKo.getJoinedCount() + 1);
                            mTvJoinCount.setText(String.valueOf(mKo.getJoinedCount()));
                            isJoined = true;
                            changeJoinStatus(true);
                            EventBus.getDefault()
                                    .post(new UiRefreshEvent("type_ko"));
                        } else {
                            if (response.code() == 403) {
                                CenterToastUtils.getInstance()
                                        .showToast("无法加入自己创建的学习元");
                            } else {
                                CenterToastUtils.getInstance().showToast("加入学习失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CenterToastUtils.getInstance()
                                .showToast("加入学习失败");
                    }
                });
    }

    /**
     * Reverse of requestJoin(): it lowers the count by one, writes the count, shows a toast,
     * calls the hook with false and posts the same refresh event.
     */
    private void requestUnJoin(){
        RetrofitClient.createApi(LCellService.class)
                .unJoin(contentId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            changeJoinBtnStatus(false);
                            mKo.setJoined(false);
                            isJoined = false;
                            mKo.setJoinedCount(mKo.getJoinedCount() - 1);
                            mTvJoinCount.setText(String.valueOf(mKo.getJoinedCount()));
                            changeJoinStatus(false);
                            CenterToastUtils.getInstance().showToast("已取消学习");
                            EventBus.getDefault().post(new UiRefreshEvent("type_ko"));
                        } else {
                            CenterToastUtils.getInstance()
                                    .showToast("取消学习失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CenterToastUtils.getInstance()
                                .showToast("取消学习失败");
                    }
                });
    }

    /**
     * Empty hook that subclasses override to react after a join or leave succeeds.
     */
    protected void changeJoinStatus(boolean isJoined) {

    }

    /**
     * Opens the evaluation screen. The content type defaults to the placeholder text when the Ko's
     * type is null or empty. It needs mKo and its creator to be loaded, since both are read
     * without a null check. Non-members who are not the creator are asked to join first.
     */
    public void commentPlan() {
        String contentType = "暂无";
        if (mKo.getType() != null && !mKo.getType()
                .equals("")) {
            contentType = mKo.getType();
        }
        if (!Utils.isLogin(this)) {
            CenterToastUtils.getInstance()
                    .showToast("请先登录");
        } else {
            if (!mKo.isJoined() && !TextUtils.equals(mKo.getCreator()
                    .getId(), Utils.getUserId(this))) {
                CenterToastUtils.getInstance().showToast("请先加入学习");
            } else {
                EvaluateActivity.start(this,
                        mKo.getId(),
                        contentType,
                        mKo.getCreator()
                                .getId(),
                        mKo.getTitle(),
                        "ko");
            }
        }
    }

    /**
     * On a 2xx reply it sets the icon, the flag and the cached count (for example 4 becomes 5),
     * then refreshes the count text. A 403 reply gets the own-Ko message.
     */
    protected void favoriteRequest() {
        RetrofitClient.createApi(LCellService.class)
                .favorite(contentId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            changeFavIcon(true);
                            mKo.setFavorite(true);
                            isFav = true;
                            mKo.setFavoriteCount(
                                    mKo.getFavoriteCount() + 1);
                            CenterToastUtils.getInstance().showToast("收藏成功");
                            refreshView();
                        } else {
                            if (response.code() == 403) {
                                CenterToastUtils.getInstance()
                                        .showToast("无法收藏自己的学习元");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CenterToastUtils.getInstance().showToast("收藏失败");
                    }
                });
    }

    /**
     * Redraws only the favorite count, taken from the cached mKo.
     */
    private void refreshView() {
        mTvFavCount.setText(String.valueOf(mKo.getFavoriteCount()));
    }


    /**
     * On a 2xx reply it clears the icon and flag and lowers the cached count by one. On a failed
     * reply or a network error it sets the icon back to the favorited state.
     */
    protected void unFavoriteRequest() {
        RetrofitClient.createApi(LCellService.class)
                .unFavorite(contentId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            changeFavIcon(false);
                            mKo.setFavorite(false);
                            mKo.setFavoriteCount(
                                    mKo.getFavoriteCount() - 1);
                            isFav = false;
                            CenterToastUtils.getInstance().showToast("取消收藏成功");
                            refreshView();
                        } else {
                            changeFavIcon(true);
                            CenterToastUtils.getInstance().showToast("取消收藏失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        CenterToastUtils.getInstance().showToast("取消收藏失败");
                        changeFavIcon(true);
                    }
                });
    }

    /**
     * Draws the liked or unliked icon from the flag alone; it does not read isFav.
     */
    protected void changeFavIcon(boolean isFav) {
        if (isFav) {
            mIvLike.setImageResource(R.drawable.ic_like);
        } else {
            mIvLike.setImageResource(R.drawable.ic_unlike);
        }
    }

    /**
     * Changes only the button text; the callers update isJoined and mKo.
     */
    protected void changeJoinBtnStatus(boolean isJoinded) {
        if (isJoinded) {
            mJoinBtn.setText("正在学习");
        } else {
            mJoinBtn.setText("加入学习");
        }
    }

    /**
     * EventBus handler for posted KoComment objects. It reloads the first comment page and the
     * score, then posts UiRefreshEvent("type_ko") so other screens can update. EventBus's default
     * thread mode runs this on the thread that posted the event.
     */
    @Subscribe
    public void onSub(KoComment comment) {
        if (mCommonInflate != null) {
            loadComment(contentId, mLlCommentContainer);
        }
        refreshScore();
        EventBus.getDefault()
                .post(new UiRefreshEvent("type_ko"));
    }

    /**
     * Fetches the Ko again and replaces mKo with the new object. It updates only the score text,
     * using the truncated integer point instead of the formatted string, and leaves every other
     * view as it was.
     */
    private void refreshScore() {
        RetrofitClient.createApi(LCellService.class)
                .getLcell(contentId)
                .compose(this.<Ko>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Ko>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Ko ko) {
                        mKo = ko;
                        int point = (int) ko.getPoint();
                        mTvScore.setText(String.valueOf(point) + "分");
                        int rating = (int) Math.round(point / 10.0);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mTimer.cancel();
    }

    /**
     * Cancelling here drops the pending view-log task if the user leaves within thirty seconds.
     */
    @Override
    public void finish() {
        super.finish();
        mTimer.cancel();
    }

    /**
     * Gives subclasses the shared CommonInflate; this is null unless the content type was 0.
     */
    public CommonInflate getContentStrategy() {
        return mCommonInflate;
    }

    // 创建定时器，30秒后调用成为浏览者记录
    private void time4Browser(){
        // Timer runs its task on its own background thread, so becomeBrowser starts from off the
        // main thread. The delay is 1000 * 30 = 30000 ms.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                becomeBrowser();
            }
        };
        mTimer.schedule(mTimerTask,1000 * 30);
    }

    /**
     * Sends the view log only when getLog() returns one. Success and failure are only written to
     * the log; nothing is shown to the user.
     */
    private void becomeBrowser (){
        LogEntity logEntity = getLog();
        if (logEntity != null) {
            RetrofitClient.createApi(LCellService.class)
                    .becomeBrowser(logEntity)
                    .compose(new SchedulerProvider<Response<ResponseBody>>())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i(TAG, "onNext: becomeBrowser failed" );
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.isSuccessful()) {
                                Log.i(TAG, "onNext: becomeBrowser success");
                            }
                        }
                    });
        }
    }

    /**
     * Builds a view log with module "ko", verb "view" and the content id as object id. It returns
     * null when the Ko has not loaded by the time the timer fires, so no log is sent in that case.
     */
    private LogEntity getLog () {
        LogEntity logEntity = new LogEntity();
        logEntity.setModule("ko");
        logEntity.setVerb("view");
        logEntity.setObjectId(contentId);
        if (mKo != null) {
            logEntity.setObjectName(mKo.getTitle());
        }else{
            logEntity = null;
        }
        return logEntity;
    }
}
