/*
 * Binds KgCommentActivity's rating bar, comment box and checkbox into its fields, and routes
 * report-button clicks to onViewClicked through ButterKnife's debouncing listener. unbind clears
 * all of these and may be called only once per binding.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class KgCommentActivity_ViewBinding<T extends KgCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the report button so unbind can detach its listener.
   */
  private View view2131756231;

  public KgCommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // expected type, so the layout must contain all three views.
    target.mRatingBar = finder.findRequiredViewAsType(source, R.id.rb_rate_score, "field 'mRatingBar'", RatingBar.class);
    target.mCommentEt = finder.findRequiredViewAsType(source, R.id.et_edit_comment, "field 'mCommentEt'", EditText.class);
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.cb_comment, "field 'mCheckBox'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.btn_report, "method 'onViewClicked'");
    view2131756231 = view;
    // DebouncingOnClickListener drops extra clicks that come right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatingBar = null;
    target.mCommentEt = null;
    target.mCheckBox = null;

    view2131756231.setOnClickListener(null);
    view2131756231 = null;

    this.target = null;
  }
}
