/*
 * Binds the views of a work-detail screen to fields of a CheckWorkInfoActivity and sends taps on
 * five views to its onClickEvent method. The constructor finds each view by resource id in source
 * through the ButterKnife Finder, casts it and stores it on the target. unbind later nulls those
 * fields and detaches the listeners. Construct the binding once, then call unbind exactly once,
 * because a second call throws.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class CheckWorkInfoActivity_ViewBinding<T extends CheckWorkInfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here is how unbind tells that it
   * has already run.
   */
  protected T target;

  /**
   * The click views are held here as well as on the target because unbind nulls the target fields
   * first. Three of them (report, reply and background) are never stored on the target at all.
   */
  private View mCheckAllView;

  private View mMoreCommentView;

  private View mReportView;

  private View mReplyView;

  private View mBgView;

  /**
   * Every lookup uses the required variant. A layout that lacks one of these ids, or holds a view
   * of another type there, makes binding fail with the quoted field or method name in the error
   * instead of leaving a null field.
   */
  public CheckWorkInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvNums = finder.findRequiredViewAsType(source, R.id.tv_nums, "field 'mTvNums'", TextView.class);
    target.mWorkNameTv = finder.findRequiredViewAsType(source, R.id.tv_work_name, "field 'mWorkNameTv'", TextView.class);
    target.mCreateNameTv = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mCreateNameTv'", TextView.class);
    target.mCreateTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mCreateTime'", TextView.class);
    target.mWorksLl = finder.findRequiredViewAsType(source, R.id.ll_works, "field 'mWorksLl'", LinearLayout.class);
    target.mCheckWorkTv = finder.findRequiredViewAsType(source, R.id.tv_check_work, "field 'mCheckWorkTv'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // The same instance therefore ends up on the target and in mCheckAllView.
    view = finder.findRequiredView(source, R.id.ll_all_works, "field 'mCheckAll' and method 'onClickEvent'");
    target.mCheckAll = finder.castView(view, R.id.ll_all_works, "field 'mCheckAll'", LinearLayout.class);
    mCheckAllView = view;
    // All five listeners call the same onClickEvent with the tapped view, so the activity must
    // tell the views apart by id. The debouncing listener drops a tap that arrives while an
    // earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mStarsRl = finder.findRequiredViewAsType(source, R.id.rl_stars, "field 'mStarsRl'", RelativeLayout.class);
    target.mCommentNumberTv = finder.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'mCommentNumberTv'", TextView.class);
    target.mCommentViewLl = finder.findRequiredViewAsType(source, R.id.ll_comment_view, "field 'mCommentViewLl'", LinearLayout.class);
    target.mCommentEt = finder.findRequiredViewAsType(source, R.id.et_edit_comment, "field 'mCommentEt'", EditText.class);
    target.mCommentCb = finder.findRequiredViewAsType(source, R.id.cb_comment, "field 'mCommentCb'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.ll_more_comment, "field 'mMoreCommentLl' and method 'onClickEvent'");
    target.mMoreCommentLl = finder.castView(view, R.id.ll_more_comment, "field 'mMoreCommentLl'", LinearLayout.class);
    mMoreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mReplyRl = finder.findRequiredViewAsType(source, R.id.rl_reply_container, "field 'mReplyRl'", RelativeLayout.class);
    target.mReplyEt = finder.findRequiredViewAsType(source, R.id.et_reply, "field 'mReplyEt'", EditText.class);
    // From here on the views are click targets only and are kept solely in this binding.
    view = finder.findRequiredView(source, R.id.btn_report, "method 'onClickEvent'");
    mReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reply, "method 'onClickEvent'");
    mReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClickEvent'");
    mBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise fail on the view references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNums = null;
    target.mWorkNameTv = null;
    target.mCreateNameTv = null;
    target.mCreateTime = null;
    target.mWorksLl = null;
    target.mCheckWorkTv = null;
    target.mCheckAll = null;
    target.mStarsRl = null;
    target.mCommentNumberTv = null;
    target.mCommentViewLl = null;
    target.mCommentEt = null;
    target.mCommentCb = null;
    target.mMoreCommentLl = null;
    target.mReplyRl = null;
    target.mReplyEt = null;

    // Detaching each listener releases the anonymous listener, which captures the target. The
    // activity is then no longer reachable through these views.
    mCheckAllView.setOnClickListener(null);
    mCheckAllView = null;
    mMoreCommentView.setOnClickListener(null);
    mMoreCommentView = null;
    mReportView.setOnClickListener(null);
    mReportView = null;
    mReplyView.setOnClickListener(null);
    mReplyView = null;
    mBgView.setOnClickListener(null);
    mBgView = null;

    // Clearing target last marks the binding as spent for the check above.
    this.target = null;
  }
}
