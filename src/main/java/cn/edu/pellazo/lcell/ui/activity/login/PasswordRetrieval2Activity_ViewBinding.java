/*
 * Binds the views of a password-retrieval screen into the fields of a PasswordRetrieval2Activity
 * and sends clicks from four of them to its single onViewClicked method. The constructor looks up
 * each required view in the source through the Finder and casts it where a field needs a specific
 * type. It keeps each clickable view in its own field so that unbind can detach the listeners
 * later. unbind may run once after construction: it nulls the target's fields, clears the
 * listeners and drops the target, and a second call throws.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class PasswordRetrieval2Activity_ViewBinding<T extends PasswordRetrieval2Activity> implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared, and unbind checks for it.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the send-code button.
   */
  private View view2131755244;

  /**
   * Kept so that unbind can clear the listener on the first password icon.
   */
  private View view2131755241;

  /**
   * Kept so that unbind can clear the listener on the second password icon.
   */
  private View view2131755557;

  /**
   * Kept so that unbind can clear the listener on the next button, which has no field on the
   * target.
   */
  private View view2131755563;

  public PasswordRetrieval2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtPhoneEmail = finder.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", EditText.class);
    target.mEtCode = finder.findRequiredViewAsType(source, R.id.et_identify, "field 'mEtCode'", EditText.class);
    // The view is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = finder.findRequiredView(source, R.id.btn_send_identify, "field 'mBtnSendCode' and method 'onViewClicked'");
    target.mBtnSendCode = finder.castView(view, R.id.btn_send_identify, "field 'mBtnSendCode'", Button.class);
    view2131755244 = view;
    // The debouncing listener calls doClick, which passes the clicked view on so that
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordAgain = finder.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onViewClicked'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    view2131755241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_password_again, "field 'ivPasswordAgain' and method 'onViewClicked'");
    target.ivPasswordAgain = finder.castView(view, R.id.iv_password_again, "field 'ivPasswordAgain'", ImageView.class);
    view2131755557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view is bound only for its click, so unbind has no target field to null for it.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    view2131755563 = view;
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
    // A second unbind finds target null and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhoneEmail = null;
    target.mEtCode = null;
    target.mBtnSendCode = null;
    target.tvNumber = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.ivPassword = null;
    target.ivPasswordAgain = null;

    // Removing the listeners drops the anonymous classes, which capture target, from the views.
    view2131755244.setOnClickListener(null);
    view2131755244 = null;
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755557.setOnClickListener(null);
    view2131755557 = null;
    view2131755563.setOnClickListener(null);
    view2131755563 = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
