package cn.edu.pellazo.lcell.ui.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for PasswordForgetActivity: the constructor assigns its bound view fields
 * and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class PasswordForgetActivity_ViewBinding<T extends PasswordForgetActivity> implements Unbinder {
  protected T target;

  private View viewBtnNext;

  public PasswordForgetActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtPhoneEmail = finder.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhoneEmail = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
