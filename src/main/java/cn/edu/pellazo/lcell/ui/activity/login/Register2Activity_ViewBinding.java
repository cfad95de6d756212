/*
 * Connects Register2Activity's fields and click handling when constructed and disconnects them in
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it on the target, and gives both buttons a DebouncingOnClickListener that forwards to
 * onViewClicked. The two clickable views are kept in fields so unbind can remove their listeners.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class Register2Activity_ViewBinding<T extends Register2Activity> implements Unbinder {
  protected T target;

  /**
   * Holds the send-code button so unbind can clear its click listener.
   */
  private View view2131755644;

  private View view2131755560;

  public Register2Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtPhoneEmail = finder.findRequiredViewAsType(source, R.id.et_phone_email, "field 'mEtPhoneEmail'", EditText.class);
    target.mEtVerifyCode = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    // The send button is both a field and a click source, so it is looked up once, cast for the
    // field, and given a listener.
    view = finder.findRequiredView(source, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode' and method 'onViewClicked'");
    target.mBtnSendVerifyCode = finder.castView(view, R.id.btn_send_verify_code, "field 'mBtnSendVerifyCode'", Button.class);
    view2131755644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlVerifyCode = finder.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'mRlVerifyCode'", RelativeLayout.class);
    target.mEtNickName = finder.findRequiredViewAsType(source, R.id.et_nick_name, "field 'mEtNickName'", EditText.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", TextInputEditText.class);
    // The register button gets only a click handler and is not stored on the target.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    view2131755560 = view;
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
    // The first unbind nulls target at the end, so a second call throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhoneEmail = null;
    target.mEtVerifyCode = null;
    target.mBtnSendVerifyCode = null;
    target.mRlVerifyCode = null;
    target.mEtNickName = null;
    target.mEtPassword = null;

    view2131755644.setOnClickListener(null);
    view2131755644 = null;
    view2131755560.setOnClickListener(null);
    view2131755560 = null;

    this.target = null;
  }
}
