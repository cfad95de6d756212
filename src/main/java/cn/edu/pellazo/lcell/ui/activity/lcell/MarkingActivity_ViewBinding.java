/*
 * Fills MarkingActivity's annotated view fields by id and wires the submit button to
 * onViewClicked; unbind clears them again. Every lookup is required, so a layout lacking one of
 * these ids fails binding with the quoted field name in the message.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class MarkingActivity_ViewBinding<T extends MarkingActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the submit button so unbind can detach its click listener after the activity's fields
   * are cleared.
   */
  private View view2131755454;

  public MarkingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRvTitle = finder.findRequiredViewAsType(source, R.id.rv_title, "field 'mRvTitle'", RecyclerView.class);
    target.mTvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtScore = finder.findRequiredViewAsType(source, R.id.et_score, "field 'mEtScore'", EditText.class);
    target.mEtComments = finder.findRequiredViewAsType(source, R.id.et_comments, "field 'mEtComments'", EditText.class);
    target.mTvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvComment = finder.findRequiredViewAsType(source, R.id.tv_comments, "field 'mTvComment'", TextView.class);
    target.mNestedScrollView = finder.findRequiredViewAsType(source, R.id.nsv_body, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mLlActivityContainer = finder.findRequiredViewAsType(source, R.id.ll_activity_container, "field 'mLlActivityContainer'", LinearLayout.class);
    // The button is looked up once and serves both as the mBtnSubmit field and as the click
    // target.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131755454 = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvTitle = null;
    target.mTvNum = null;
    target.mTvTitle = null;
    target.mEtScore = null;
    target.mEtComments = null;
    target.mTvScore = null;
    target.mTvComment = null;
    target.mNestedScrollView = null;
    target.mLlActivityContainer = null;
    target.mBtnSubmit = null;
    target.mEmptyView = null;

    // Removing the listener drops its reference to the activity before the button reference is
    // released.
    view2131755454.setOnClickListener(null);
    view2131755454 = null;

    this.target = null;
  }
}
