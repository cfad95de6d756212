/*
 * Builds a content detail screen around a shared frame of header, comment, rating and download
 * widgets, with each subclass inflating its own body into a container. The intent's type extra
 * picks one of three ContentInflateStrategy implementations in init, and the bound widgets are
 * handed to that strategy keyed by their resource ids, so the strategy can fill and show them.
 * Clicks, comment loading and refreshes are all delegated to the strategy. EventBus events trigger
 * reloads. The activity registers with EventBus in onCreate and unregisters in onDestroy, where it
 * also pauses all FileDownloader tasks.
 */
package cn.edu.pellazo.lcell.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.detail.ContentInflateStrategy;
import cn.edu.pellazo.lcell.detail.KGContentStrategy;
import cn.edu.pellazo.lcell.detail.LCellContentStrategy;
import cn.edu.pellazo.lcell.detail.ResContentStrategy;
import cn.edu.pellazo.lcell.entity.event.NotifyCommentEntity;
import cn.edu.pellazo.lcell.entity.event.QuoteKoRefreshEntity;
import cn.edu.pellazo.lcell.entity.lcell.KoComment;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;
import cn.edu.pellazo.lcell.view.FluidLayout;
import cn.edu.pellazo.lcell.view.IconButton;

import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseContentActivity extends BaseActivity {

    /**
     * Always returns the shared frame layout; subclasses supply their own part through
     * getContentLayoutRes instead of overriding this.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_content_base;
    }

    /**
     * Receives the subclass body view that inflateContent adds as its child.
     */
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_score1)
    TextView mTvScore;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.fluid_layout)
    FluidLayout mTagLayout;
    @BindView(R.id.btn_join)
    Button mJoinBtn;
    @BindView(R.id.btn_comment_plan)
    Button mCommenPlanBtn;
    @BindView(R.id.empty)
    CustomEmptyView mEmptyView;
    @BindView(R.id.tv_join_count)
    TextView mJoinCountTv;
    //计划评论
    @BindView(R.id.ll_comment_view)
    LinearLayout mCommentViewLl;

    //0:概念工场 1：知识元 2：资源
    private int type;
    @BindView(R.id.tv_comment_number)
    TextView mCommentNumTv;
    @BindView(R.id.rb_rate_score)
    RatingBar mRateScoreRB;
    @BindView(R.id.cb_comment)
    CheckBox mCommentCB;
    @BindView(R.id.et_edit_comment)
    EditText mCommentEt;
    @BindView(R.id.btn_report)
    Button mReportBtn;
    //知识元评论
    @BindView(R.id.ll_kg_comment)
    LinearLayout mKGCommentLl;
    //公用评论
    @BindView(R.id.ll_comment)
    LinearLayout mCommentLl;
    @BindView(R.id.rb_resource_rate)
    RatingBar mResourceRate;
    @BindView(R.id.iv_resoruce_portrait)
    ImageView mResPortrait;
    //多少人关注了
    @BindView(R.id.tv_view_number)
    TextView mViewNumTv;
    @BindView(R.id.iv_collection)
    ImageView mCollectionIv;
    @BindView(R.id.tv_collec_count)
    TextView mCollectionCount;
    //下载的个数
    @BindView(R.id.tv_download)
    TextView mDownloadCount;
    @BindView(R.id.ll_download)
    LinearLayout mDownloadLl;
    @BindView(R.id.tv_continue_download)
    TextView mCountinueTv;
    @BindView(R.id.iv_stop)
    ImageView mStopDownload;
    @BindView(R.id.pb_download_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_resource_title)
    LinearLayout mResourceTitle;

    @BindView(R.id.rl_creator)
    RelativeLayout mCreatorRl;
    @BindView(R.id.tv_lead_into)
    TextView mLeadIntoTv;

    //collection
    @BindView(R.id.ll_collection)
    LinearLayout mCollectLl;
    //进度
    @BindView(R.id.rl_progress)
    LinearLayout mProgressLl;
    //评论
    @BindView(R.id.rl_comment_plan)
    RelativeLayout mCommentPlanRl;

    @BindView(R.id.ll_hide_view)
    LinearLayout mHideView;

    @BindView(R.id.tv_resource_creator)
    TextView mResCreator;

    //打分
    @BindView(R.id.rl_resoruce_score)
    LinearLayout mScoreLl;

    @BindView(R.id.tv_score)
    TextView mResScore;

    @BindView(R.id.btn_report_score)
    Button mReportScoreBtn;

    @BindView(R.id.tv_more)
    TextView mMore;

    @BindView(R.id.tv_close)
    TextView mCloseTv;

    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;

    @BindView(R.id.btn_comment)
    IconButton mBtnComment;

    @BindView(R.id.tv_comments)
    TextView mTvComments;

    @BindView(R.id.ll_more_comment)
    LinearLayout mLlMoreComment;

    @BindView(R.id.tv_more_comment)
    TextView mTvMoreComment;
    /**
     * Assigned only in init, and only when type is 0, 1 or 2; every click, event and load call
     * goes through it.
     */
    private ContentInflateStrategy mContentStrategy;
    /**
     * Intent extra keys read in onCreate; EXTRA_IS_CREATOR is only written here, by the second
     * start overload.
     */
    public static final String EXTRA_IS_CREATOR = "isCreator";
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String EXTRA_IS_FROM_LCELL = "isFromLCell";
    /**
     * Read once from the intent and passed to every strategy load call and to moreComment.
     */
    protected String contentId;
    private boolean isJoined;
    private boolean isFav;
    private boolean isFromLCell;

    /**
     * Launches the given subclass with a content id and a type; per init's switch, 0 selects
     * LCellContentStrategy, 1 KGContentStrategy and 2 ResContentStrategy.
     */
    public static <T extends BaseContentActivity> void start(Context context, String contentId, Class<T> tClass, int type) {
        Intent intent = new Intent(context, tClass);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_CONTENT_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Same as the plain overload but also puts the creator flag into the intent.
     */
    public static <T extends BaseContentActivity> void start(Context context, String contentId, Class<T> tClass, int type, boolean isCreator) {
        Intent intent = new Intent(context, tClass);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_CONTENT_TYPE, type);
        intent.putExtra(EXTRA_IS_CREATOR, isCreator);
        context.startActivity(intent);
    }

    /**
     * 是否是从公用课件详情过来的
     */
    public static <T extends BaseContentActivity> void start(Context context, boolean isFromLCell, String contentId, Class<T> tClass, int type) {
        // Sets the flag that makes initResView hide the hide-view, score and collection rows when
        // type is 2.
        Intent intent = new Intent(context, tClass);
        intent.putExtra(EXTRA_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_CONTENT_TYPE, type);
        intent.putExtra(EXTRA_IS_FROM_LCELL, isFromLCell);
        context.startActivity(intent);
    }

    /**
     * The order matters here. Registration comes before loading so events posted during loading
     * reach this activity. The subclass body is inflated first. init must create the strategy
     * before loadData is called on it. loadDetail runs last. A missing type extra defaults to 0,
     * the LCell strategy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        type = getIntent().getIntExtra(EXTRA_CONTENT_TYPE, 0);
        isFromLCell = getIntent().getBooleanExtra(EXTRA_IS_FROM_LCELL,false);
        inflateContent();
        init();
        mContentStrategy.loadData(this, contentId);
        loadDetail();
    }

    /**
     * Registers the widgets common to every type with the strategy, each under its own view id.
     * The more and close texts start hidden so the strategy decides when to show them. The 15 dp
     * and 0 dp paddings are converted to pixels for the current density.
     */
    protected void initView() {
        mTvMoreComment.setCompoundDrawablePadding(DensityUtil.dp2px(this, 15));
        mBtnComment.setCompoundDrawablePadding(DensityUtil.dp2px(this, 0));
        mContentStrategy.addView(mIvPortrait, R.id.iv_portrait);
        mContentStrategy.addView(mLlCommentContainer, R.id.ll_comment_container);
        mContentStrategy.addView(mTvCreateTime, R.id.tv_create_time);
        mContentStrategy.addView(mTvCreator, R.id.tv_creator);
        mContentStrategy.addView(mTvScore, R.id.tv_score1);
        mContentStrategy.addView(mTvTitle, R.id.tv_title);
        mContentStrategy.addView(mIvLike, R.id.iv_like);
        mContentStrategy.addView(mTvComments, R.id.tv_comments);
        mContentStrategy.addView(mTagLayout, R.id.fluid_layout);
        mContentStrategy.addView(mLlMoreComment, R.id.ll_more_comment);
        mContentStrategy.addView(mJoinBtn, R.id.btn_join);
        mContentStrategy.addView(mCommenPlanBtn, R.id.btn_comment_plan);
        mContentStrategy.addView(mEmptyView, R.id.empty);
        mContentStrategy.addView(mJoinCountTv, R.id.tv_join_count);
        mContentStrategy.addView(mMore, R.id.tv_more);
        mContentStrategy.addView(mCloseTv, R.id.tv_close);
        mMore.setVisibility(View.GONE);
        mCloseTv.setVisibility(View.GONE);
    }

    /**
     * The strategy is created before initView because initView calls addView on it. Only type 0
     * also sets the content id on the strategy and loads comments into mLlCommentContainer. Types
     * 1 and 2 add their extra widgets and load comments into mCommentViewLl, the area inside the
     * knowledge-unit comment block.
     */
    private void init() {
        switch (type) {
            case 0:
                mContentStrategy = new LCellContentStrategy(this);
                mContentStrategy.setContentId(contentId);
                initView();
                mContentStrategy.loadComment(this, contentId, mLlCommentContainer);
                break;
            case 1:
                mContentStrategy = new KGContentStrategy(this);
                initView();
                initKgView();
                mContentStrategy.loadComment(this, contentId, mCommentViewLl);
                break;
            case 2:
                mContentStrategy = new ResContentStrategy(this);
                initView();
                initResView();
                mContentStrategy.loadComment(this, contentId, mCommentViewLl);
                break;
            default:
                break;
        }
    }

    /**
     * Layout of the subclass body placed inside mFlContainer.
     */
    protected abstract int getContentLayoutRes();

    private void inflateContent() {
        // attachToRoot is false so the container is used only to build layout params; the view is
        // then added explicitly on the next line.
        View view = LayoutInflater.from(this).inflate(getContentLayoutRes(), mFlContainer, false);
        mFlContainer.addView(view);
    }

    /**
     * Every listed view except the more-comment row needs a logged-in user; otherwise a toast is
     * shown and nothing is delegated. Several ids share an action: iv_like and ll_collection both
     * call favorite, and btn_comment, btn_report_score and btn_report all call comment.
     */
    @OnClick({R.id.btn_comment, R.id.iv_like, R.id.btn_join, R.id.ll_more_comment, R.id.btn_comment_plan, R.id.tv_lead_into, R.id.ll_download, R.id.ll_collection, R.id.btn_report_score, R.id.btn_report})
    public void onViewClicked(View view) {
        if (!Utils.isLogin(this)) {
            if (view.getId() != R.id.ll_more_comment) {
                ToastUtil.getInstance().showToast("请先登录");
                return;
            }
        }
        switch (view.getId()) {
            case R.id.btn_comment:
                mContentStrategy.comment();
                break;
            case R.id.iv_like:
                mContentStrategy.favorite();
                break;
            case R.id.btn_comment_plan:
                mContentStrategy.commentPlan();
                break;
            case R.id.btn_join:
                mContentStrategy.join();
                break;
            case R.id.ll_more_comment:
                mContentStrategy.moreComment(contentId);
                break;
            case R.id.tv_lead_into:
                mContentStrategy.leadIntoKo();
                break;
            case R.id.ll_download:
                mContentStrategy.download();
                break;
            case R.id.ll_collection:
                mContentStrategy.favorite();
                break;
            case R.id.btn_report_score:
                mContentStrategy.comment();
                break;
            case R.id.btn_report:
                mContentStrategy.comment();
                break;
        }
    }

    /**
     * Subclass hook for loading its own detail. It is called once at creation, after the
     * strategy's loadData, and again on every QuoteKoRefreshEntity event.
     */
    protected abstract void loadDetail();

    /**
     * Shows the knowledge-unit comment block in place of the common comment block. It then
     * registers the rating, comment input, report and lead-into widgets with the strategy.
     */
    private void initKgView() {
        mCommentLl.setVisibility(View.GONE);
        mKGCommentLl.setVisibility(View.VISIBLE);
        mContentStrategy.addView(mCommentNumTv, R.id.tv_comment_number);
        mContentStrategy.addView(mRateScoreRB, R.id.rb_rate_score);
        mContentStrategy.addView(mCommentCB, R.id.cb_comment);
        mContentStrategy.addView(mCommentEt, R.id.et_edit_comment);
        mContentStrategy.addView(mReportBtn, R.id.btn_report);
        mContentStrategy.addView(mCommentViewLl, R.id.ll_comment_view);
        mContentStrategy.addView(mKGCommentLl, R.id.ll_kg_comment);
        mContentStrategy.addView(mCommentPlanRl, R.id.rl_comment_plan);
        mContentStrategy.addView(mCommentLl, R.id.ll_comment);
        mContentStrategy.addView(mLeadIntoTv, R.id.tv_lead_into);
    }

    /**
     * Uses the same knowledge-unit comment block as type 1, then reshapes the frame for a
     * resource: the resource title row is shown, and the creator, plan-comment, progress and
     * inline comment controls are hidden.
     */
    private void initResView() {
        mCommentLl.setVisibility(View.GONE);
        mKGCommentLl.setVisibility(View.VISIBLE);

        // Coming from a courseware detail leaves only the resource header and comment list.
        // Otherwise the hide-view, score and collection rows are shown explicitly.
        if (isFromLCell){
            //如果从课件详情过来隐藏掉 获取到课件
            mHideView.setVisibility(View.GONE);
            mScoreLl.setVisibility(View.GONE);
            mCollectLl.setVisibility(View.GONE);
        }else{
            mHideView.setVisibility(View.VISIBLE);
            mScoreLl.setVisibility(View.VISIBLE);
            mCollectLl.setVisibility(View.VISIBLE);
        }


        // Hides the plan-comment row, creator row, progress row, comment input, report button,
        // checkbox, more-comment row, comments label and like icon.
        mCommentPlanRl.setVisibility(View.GONE);
        mCreatorRl.setVisibility(View.GONE);
        mResourceTitle.setVisibility(View.VISIBLE);
        //进度
        mProgressLl.setVisibility(View.GONE);
        mCommentEt.setVisibility(View.GONE);
        mReportBtn.setVisibility(View.GONE);
        mCommentCB.setVisibility(View.GONE);
        mLlMoreComment.setVisibility(View.GONE);
        mTvComments.setVisibility(View.GONE);
        mIvLike.setVisibility(View.GONE);

        // Registers the same comment widgets as initKgView plus all resource widgets, including
        // those just hidden, so the strategy still holds a reference to each of them.
        mContentStrategy.addView(mCommentNumTv, R.id.tv_comment_number);
        mContentStrategy.addView(mRateScoreRB, R.id.rb_rate_score);
        mContentStrategy.addView(mCommentCB, R.id.cb_comment);
        mContentStrategy.addView(mCommentEt, R.id.et_edit_comment);
        mContentStrategy.addView(mReportBtn, R.id.btn_report);
        mContentStrategy.addView(mCommentViewLl, R.id.ll_comment_view);
        mContentStrategy.addView(mKGCommentLl, R.id.ll_kg_comment);
        mContentStrategy.addView(mCommentPlanRl, R.id.rl_comment_plan);
        mContentStrategy.addView(mCommentLl, R.id.ll_comment);
        mContentStrategy.addView(mResourceTitle, R.id.ll_resource_title);
        mContentStrategy.addView(mResourceRate, R.id.rb_resource_rate);
        mContentStrategy.addView(mViewNumTv, R.id.tv_view_number);
        mContentStrategy.addView(mResPortrait, R.id.iv_resoruce_portrait);
        mContentStrategy.addView(mResCreator, R.id.tv_resource_creator);
        mContentStrategy.addView(mResScore, R.id.tv_score);
        mContentStrategy.addView(mCollectionIv, R.id.iv_collection);
        mContentStrategy.addView(mCollectionCount, R.id.tv_collec_count);
        mContentStrategy.addView(mDownloadCount, R.id.tv_download);
        mContentStrategy.addView(mProgressLl, R.id.rl_progress);
        mContentStrategy.addView(mCountinueTv, R.id.tv_continue_download);
        mContentStrategy.addView(mProgressBar, R.id.pb_download_progress);
        mContentStrategy.addView(mStopDownload, R.id.iv_stop);
        mContentStrategy.addView(mReportScoreBtn, R.id.btn_report_score);
    }


    /**
     * Passes each posted KoComment to the strategy to inflate into mLlCommentContainer, the same
     * container type 0 loads its comments into.
     */
    @Subscribe
    public void onSub(KoComment koComment) {
        mContentStrategy.inflateComment(mLlCommentContainer, koComment, this, 0);
    }

    /**
     * Reloads both the content data and the comment list into mCommentViewLl, the container used
     * by types 1 and 2.
     */
    @Subscribe
    public void onKGComment(NotifyCommentEntity entity) {
        mContentStrategy.loadData(this, contentId);
        mContentStrategy.loadComment(this, contentId, mCommentViewLl);
    }

    /**
     * Only the subclass detail is reloaded; strategy data and comments are left as they are.
     */
    @Subscribe
    public void onRefreshKo(QuoteKoRefreshEntity entity){
        loadDetail();
    }

    /**
     * Unregisters so the bus keeps no reference to the destroyed activity. pauseAll pauses every
     * FileDownloader task, not only the downloads started from this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Returns null until init has run, and stays null for a type outside 0 to 2.
     */
    public ContentInflateStrategy getContentStrategy() {
        return mContentStrategy;
    }

}
