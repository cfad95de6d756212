/*
 * Fills EditUserInfoActivity's progress bar and input fields from source and routes btn_ok clicks
 * to onClick. The button is kept only in a private field so unbind can remove its listener. unbind
 * then clears everything and drops the target, so a second call throws.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class EditUserInfoActivity_ViewBinding<T extends cn.edu.pellazo.lcell.ui.activity.personal.EditUserInfoActivity> implements Unbinder {
  protected T target;

  private View view2131755363;

  public EditUserInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mProgressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mEtInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    // btn_ok has no field on the activity; it is looked up only to attach the listener that calls
    // onClick, which takes no arguments.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
    view2131755363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressbar = null;
    target.mEtInput = null;

    view2131755363.setOnClickListener(null);
    view2131755363 = null;

    this.target = null;
  }
}
