/*
 * Binds CommentActivity's rating row, rating bar, comment box and checkbox into its fields, and
 * routes report-button clicks to onViewClicked through ButterKnife's debouncing listener.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View viewBtnReport;

  public CommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRateLl = finder.findRequiredViewAsType(source, R.id.ll_comment_rate, "field 'mRateLl'", LinearLayout.class);
    target.mRatingBar = finder.findRequiredViewAsType(source, R.id.rb_rate_score, "field 'mRatingBar'", RatingBar.class);
    target.mCommentEt = finder.findRequiredViewAsType(source, R.id.et_edit_comment, "field 'mCommentEt'", EditText.class);
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.cb_comment, "field 'mCheckBox'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.btn_report, "method 'onViewClicked'");
    viewBtnReport = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRateLl = null;
    target.mRatingBar = null;
    target.mCommentEt = null;
    target.mCheckBox = null;

    viewBtnReport.setOnClickListener(null);
    viewBtnReport = null;

    this.target = null;
  }
}
