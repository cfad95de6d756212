/*
 * Connects the views of a BaseContentActivity layout to the activity's fields and sends ten
 * clickable views to its single onViewClicked handler; unbind undoes all of it. The constructor
 * looks up each view id through Finder and casts it to the field's type. For each clickable view
 * it also keeps the raw View in a private field, so unbind can remove the listener later. The
 * constructor must finish before unbind is called, and unbind may run only once: a second call
 * throws, and after the first the target's bound fields are all null.
 */
package cn.edu.pellazo.lcell.base;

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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.FluidLayout;
import cn.edu.pellazo.lcell.view.IconButton;

/**
 * Generic over T so that a subclass of BaseContentActivity can be bound through this same class
 * while the fields stay typed to that subclass.
 */
public class BaseContentActivity_ViewBinding<T extends BaseContentActivity> implements Unbinder {
    /**
     * Protected so a subclass binding can reach the target; unbind sets it to null, and that null
     * marks the bindings as cleared.
     */
    protected T target;

    /**
     * These hold the same views that were given click listeners, kept apart from the target's
     * fields so unbind can still reach them after it has nulled those fields.
     */
    private View viewBtnComment;
    private View viewBtnCommentPlan;
    private View viewIvLike;
    private View viewLlCollection;
    private View viewLlDownload;
    private View viewTvLeadInto;
    private View viewBtnJoin;
    private View viewLlMoreComment;
    private View viewBtnReport;
    private View viewBtnReportScore;

    /**
     * Every lookup here is required, so the layout must contain every listed id. If one is
     * missing, Butter Knife throws partway through, and the fields bound before it stay set on the
     * target. For example, a layout without ll_hide_view fails only at the last step, after all
     * the other fields are filled.
     */
    public BaseContentActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The description string only feeds the exception message when the id is missing; it does
        // not change what gets bound.
        view = finder.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onViewClicked'");
        // castView throws if the view found under iv_like is not an ImageView, so changing the
        // element type in the layout needs a matching field type.
        target.mIvLike = finder.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
        viewIvLike = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables
        // clicking, so a quick double tap reaches onViewClicked once. It is also why the listener
        // implements doClick rather than onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten listeners call the same method with the clicked view, so onViewClicked
                // has to tell the views apart by their id.
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call; it is used for the
        // views that only need a field and no listener.
        target.mTvComments = finder.findRequiredViewAsType(source, R.id.tv_comments, "field 'mTvComments'", TextView.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvPortrait = finder.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
        target.mTvCreator = finder.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
        target.mTvCreateTime = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
        // mTvScore is bound to tv_score1, and mResScore further down to tv_score; these are two
        // separate ids, so the two fields refer to different views.
        target.mTvScore = finder.findRequiredViewAsType(source, R.id.tv_score1, "field 'mTvScore'", TextView.class);
        // The layout element for fluid_layout must be the custom FluidLayout class, not a plain
        // ViewGroup, or the cast fails.
        target.mTagLayout = finder.findRequiredViewAsType(source, R.id.fluid_layout, "field 'mTagLayout'", FluidLayout.class);
        target.mFlContainer = finder.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        // Same pattern as iv_like: bind the field, keep the view, and add a debounced listener
        // that forwards to onViewClicked.
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'onViewClicked'");
        target.mBtnComment = finder.castView(view, R.id.btn_comment, "field 'mBtnComment'", IconButton.class);
        viewBtnComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlCommentContainer = finder.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
        target.mTvMoreComment = finder.findRequiredViewAsType(source, R.id.tv_more_comment, "field 'mTvMoreComment'", TextView.class);
        view = finder.findRequiredView(source, R.id.ll_more_comment, "field 'mLlMoreComment' and method 'onViewClicked'");
        target.mLlMoreComment = finder.castView(view, R.id.ll_more_comment, "field 'mLlMoreComment'", LinearLayout.class);
        viewLlMoreComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_join, "field 'mJoinBtn' and method 'onViewClicked'");
        target.mJoinBtn = finder.castView(view, R.id.btn_join, "field 'mJoinBtn'", Button.class);
        viewBtnJoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCommentNumTv = finder.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'mCommentNumTv'", TextView.class);
        target.mRateScoreRB = finder.findRequiredViewAsType(source, R.id.rb_rate_score, "field 'mRateScoreRB'", RatingBar.class);
        target.mCommentCB = finder.findRequiredViewAsType(source, R.id.cb_comment, "field 'mCommentCB'", CheckBox.class);
        target.mCommentEt = finder.findRequiredViewAsType(source, R.id.et_edit_comment, "field 'mCommentEt'", EditText.class);
        view = finder.findRequiredView(source, R.id.btn_report, "field 'mReportBtn' and method 'onViewClicked'");
        target.mReportBtn = finder.castView(view, R.id.btn_report, "field 'mReportBtn'", Button.class);
        viewBtnReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCommentViewLl = finder.findRequiredViewAsType(source, R.id.ll_comment_view, "field 'mCommentViewLl'", LinearLayout.class);
        target.mKGCommentLl = finder.findRequiredViewAsType(source, R.id.ll_kg_comment, "field 'mKGCommentLl'", LinearLayout.class);
        target.mCommentPlanRl = finder.findRequiredViewAsType(source, R.id.rl_comment_plan, "field 'mCommentPlanRl'", RelativeLayout.class);
        // The field name is spelled mCommenPlanBtn, and it has to match the field declared on
        // BaseContentActivity exactly.
        view = finder.findRequiredView(source, R.id.btn_comment_plan, "field 'mCommenPlanBtn' and method 'onViewClicked'");
        target.mCommenPlanBtn = finder.castView(view, R.id.btn_comment_plan, "field 'mCommenPlanBtn'", Button.class);
        viewBtnCommentPlan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCommentLl = finder.findRequiredViewAsType(source, R.id.ll_comment, "field 'mCommentLl'", LinearLayout.class);

        // From here on the fields cover the resource header, the creator and the empty state. All
        // are still required ids, even where a subclass may hide them.
        target.mResourceTitle = finder.findRequiredViewAsType(source, R.id.ll_resource_title, "field 'mResourceTitle'", LinearLayout.class);
        target.mResourceRate = finder.findRequiredViewAsType(source, R.id.rb_resource_rate, "field 'mResourceRate'", RatingBar.class);
        target.mViewNumTv = finder.findRequiredViewAsType(source, R.id.tv_view_number, "field 'mViewNumTv'", TextView.class);
        // The id iv_resoruce_portrait must match the layout's id spelling exactly; correcting the
        // spelling in only one place breaks the lookup.
        target.mResPortrait = finder.findRequiredViewAsType(source, R.id.iv_resoruce_portrait, "field 'mResPortrait'", ImageView.class);
        target.mResCreator = finder.findRequiredViewAsType(source, R.id.tv_resource_creator, "field 'mResCreator'", TextView.class);
        target.mCreatorRl = finder.findRequiredViewAsType(source, R.id.rl_creator, "field 'mCreatorRl'", RelativeLayout.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);

        target.mJoinCountTv = finder.findRequiredViewAsType(source, R.id.tv_join_count, "field 'mJoinCountTv'", TextView.class);
        target.mResScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'mResScore'", TextView.class);
        // A TextView that takes clicks; it goes through the same debounced onViewClicked path as
        // the buttons.
        view = finder.findRequiredView(source, R.id.tv_lead_into, "field 'mLeadIntoTv' and method 'onViewClicked'");
        target.mLeadIntoTv = finder.castView(view, R.id.tv_lead_into, "field 'mLeadIntoTv'", TextView.class);
        viewTvLeadInto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mCollectionIv = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'mCollectionIv'", ImageView.class);
        target.mCollectionCount = finder.findRequiredViewAsType(source, R.id.tv_collec_count, "field 'mCollectionCount'", TextView.class);
        target.mDownloadCount = finder.findRequiredViewAsType(source, R.id.tv_download, "field 'mDownloadCount'", TextView.class);
        view = finder.findRequiredView(source, R.id.ll_download, "field 'mDownloadLl' and method 'onViewClicked'");
        target.mDownloadLl = finder.castView(view, R.id.ll_download, "field 'mDownloadLl'", LinearLayout.class);
        viewLlDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mProgressLl is typed LinearLayout, so the element under rl_progress has to be a
        // LinearLayout (or a subclass of one) for the cast to pass.
        target.mProgressLl = finder.findRequiredViewAsType(source, R.id.rl_progress, "field 'mProgressLl'", LinearLayout.class);
        target.mProgressBar = finder.findRequiredViewAsType(source, R.id.pb_download_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mStopDownload = finder.findRequiredViewAsType(source, R.id.iv_stop, "field 'mStopDownload'", ImageView.class);
        target.mCountinueTv = finder.findRequiredViewAsType(source, R.id.tv_continue_download, "field 'mCountinueTv'", TextView.class);
        // Only the ids bound with findRequiredView get a listener; the score TextViews above it
        // are display only.
        view = finder.findRequiredView(source, R.id.btn_report_score, "field 'mReportScoreBtn' and method 'onViewClicked'");
        target.mReportScoreBtn = finder.castView(view, R.id.btn_report_score, "field 'mReportScoreBtn'", Button.class);
        viewBtnReportScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mMore = finder.findRequiredViewAsType(source, R.id.tv_more, "field 'mMore'", TextView.class);
        target.mCloseTv = finder.findRequiredViewAsType(source, R.id.tv_close, "field 'mCloseTv'", TextView.class);
        target.mScoreLl = finder.findRequiredViewAsType(source, R.id.rl_resoruce_score, "field 'mScoreLl'", LinearLayout.class);
        // Clicks on the ll_collection container reach onViewClicked, while mCollectionIv and
        // mCollectionCount inside it are only bound as fields.
        view = finder.findRequiredView(source, R.id.ll_collection, "field 'mCollectLl' and method 'onViewClicked'");
        target.mCollectLl = finder.castView(view, R.id.ll_collection, "field 'mCollectLl'", LinearLayout.class);
        viewLlCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Last binding: once this line returns, every field listed in unbind has been set.
        target.mHideView = finder.findRequiredViewAsType(source, R.id.ll_hide_view, "field 'mHideView'", LinearLayout.class);
    }

    /**
     * Releases the views so the activity no longer holds the view hierarchy. Call it once, after
     * the constructor has completed.
     */
    @Override
    public void unbind() {
        // Reads the field into a local so the null check and all the clearing below use the same
        // reference.
        T target = this.target;
        // A second unbind finds target null and fails loudly instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clears the same fields the constructor assigned; a field added to the constructor needs
        // a matching line here.
        target.mIvLike = null;
        target.mTvComments = null;
        target.mTvTitle = null;
        target.mIvPortrait = null;
        target.mTvCreator = null;
        target.mTvCreateTime = null;
        target.mTvScore = null;
        target.mTagLayout = null;
        target.mFlContainer = null;
        target.mBtnComment = null;
        target.mLlCommentContainer = null;
        target.mTvMoreComment = null;
        target.mLlMoreComment = null;
        target.mJoinBtn = null;
        target.mCommentNumTv = null;
        target.mRateScoreRB = null;
        target.mCommentCB = null;
        target.mCommentEt = null;
        target.mReportBtn = null;
        target.mCommentViewLl = null;
        target.mKGCommentLl = null;
        target.mCommentPlanRl = null;
        target.mCommenPlanBtn = null;
        target.mCommentLl = null;
        target.mResourceTitle = null;
        target.mResourceRate = null;
        target.mViewNumTv = null;
        target.mResPortrait = null;
        target.mResCreator = null;
        target.mCreatorRl = null;
        target.mEmptyView = null;
        target.mJoinCountTv = null;
        target.mResScore = null;
        target.mLeadIntoTv = null;
        target.mCollectionIv = null;
        target.mCollectionCount = null;
        target.mDownloadCount = null;
        target.mDownloadLl = null;
        target.mProgressLl = null;
        target.mProgressBar = null;
        target.mStopDownload = null;
        target.mCountinueTv = null;
        target.mReportScoreBtn = null;

        target.mMore = null;
        target.mCloseTv = null;
        target.mScoreLl = null;
        target.mCollectLl = null;
        target.mHideView = null;
        // Each anonymous listener captures target, so removing it drops the reference from the
        // view back to the activity. The listener must be cleared before the stored view is
        // nulled, since the view is needed to reach the listener.
        viewIvLike.setOnClickListener(null);
        viewIvLike = null;
        viewBtnComment.setOnClickListener(null);
        viewBtnComment = null;
        viewLlMoreComment.setOnClickListener(null);
        viewLlMoreComment = null;
        viewBtnJoin.setOnClickListener(null);
        viewBtnJoin = null;
        viewBtnReport.setOnClickListener(null);
        viewBtnReport = null;
        viewBtnCommentPlan.setOnClickListener(null);
        viewBtnCommentPlan = null;
        viewTvLeadInto.setOnClickListener(null);
        viewTvLeadInto = null;
        viewLlDownload.setOnClickListener(null);
        viewLlDownload = null;
        viewBtnReportScore.setOnClickListener(null);
        viewBtnReportScore = null;
        viewLlCollection.setOnClickListener(null);
        viewLlCollection = null;
        // Cleared last, so that the guard above will reject any further unbind.
        this.target = null;
    }
}
