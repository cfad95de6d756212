/*
 * Binds the discussion screen's views into the target activity's fields and sends clicks on four
 * of those views to its onClickEvent, then undoes all of it in unbind. The constructor looks up
 * each view by resource id through the Finder, which throws if a required view is absent, and
 * casts it to the field's type. Clickable views are also kept in private fields so unbind can
 * detach their listeners. unbind clears the target's fields, removes the listeners and drops the
 * target, so it works once and a second call throws IllegalStateException.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class SmanticDiscussActivity_ViewBinding<T extends SmanticDiscussActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the more-comments layout.
   */
  private View view2131755355;

  /**
   * Held for unbind; the report button has no field on the target.
   */
  private View view2131756231;

  private View view2131755228;

  private View view2131755674;

  public SmanticDiscussActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mDiscussTitle = finder.findRequiredViewAsType(source, R.id.tv_discuss_title, "field 'mDiscussTitle'", TextView.class);
    target.mContactTv = finder.findRequiredViewAsType(source, R.id.tv_contact_describe, "field 'mContactTv'", TextView.class);
    target.mImageView = finder.findRequiredViewAsType(source, R.id.civ_portrait, "field 'mImageView'", CircleImageView.class);
    target.mCreatorName = finder.findRequiredViewAsType(source, R.id.tv_creator_name, "field 'mCreatorName'", TextView.class);
    target.mCommentCount = finder.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'mCommentCount'", TextView.class);
    target.mStartsRl = finder.findRequiredViewAsType(source, R.id.rl_stars, "field 'mStartsRl'", RelativeLayout.class);
    target.mCommentViewLl = finder.findRequiredViewAsType(source, R.id.ll_comment_view, "field 'mCommentViewLl'", LinearLayout.class);
    target.mCommentEt = finder.findRequiredViewAsType(source, R.id.et_edit_comment, "field 'mCommentEt'", EditText.class);
    target.mCommentCb = finder.findRequiredViewAsType(source, R.id.cb_comment, "field 'mCommentCb'", CheckBox.class);
    // This view is both a field and a click source, so it is found once as a plain View and then
    // cast, rather than looked up twice.
    view = finder.findRequiredView(source, R.id.ll_more_comment, "field 'mMoreCommentLl' and method 'onClickEvent'");
    target.mMoreCommentLl = finder.castView(view, R.id.ll_more_comment, "field 'mMoreCommentLl'", LinearLayout.class);
    view2131755355 = view;
    // All four listeners call the same onClickEvent, so that method must tell the views apart by
    // the View it receives. The debouncing wrapper drops rapid repeat clicks before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mReplyRl = finder.findRequiredViewAsType(source, R.id.rl_reply_container, "field 'mReplyRl'", RelativeLayout.class);
    target.mReplyEt = finder.findRequiredViewAsType(source, R.id.et_reply, "field 'mReplyEt'", EditText.class);
    // The report, reply and background views get listeners but no target fields; the private
    // references are their only link to unbind.
    view = finder.findRequiredView(source, R.id.btn_report, "method 'onClickEvent'");
    view2131756231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reply, "method 'onClickEvent'");
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_view, "method 'onClickEvent'");
    view2131755674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDiscussTitle = null;
    target.mContactTv = null;
    target.mImageView = null;
    target.mCreatorName = null;
    target.mCommentCount = null;
    target.mStartsRl = null;
    target.mCommentViewLl = null;
    target.mCommentEt = null;
    target.mCommentCb = null;
    target.mMoreCommentLl = null;
    target.mReplyRl = null;
    target.mReplyEt = null;

    // The listeners are removed through the private references because the target's fields no
    // longer point at these views.
    view2131755355.setOnClickListener(null);
    view2131755355 = null;
    view2131756231.setOnClickListener(null);
    view2131756231 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
    view2131755674.setOnClickListener(null);
    view2131755674 = null;

    // Clearing the target is what makes any later unbind call throw.
    this.target = null;
  }
}
