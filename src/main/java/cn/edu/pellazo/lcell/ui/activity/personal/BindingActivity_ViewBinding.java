/*
 * Connects BindingActivity's bound fields and its onViewClicked handler to views found in source,
 * and undoes this in unbind. The constructor looks up each id as a required view and assigns it to
 * the target's package-visible field. For the three clickable views, it also keeps the view in a
 * field so unbind can remove its listener later. unbind clears every field, listener and the
 * target itself, so calling it a second time throws.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class BindingActivity_ViewBinding<T extends cn.edu.pellazo.lcell.ui.activity.personal.BindingActivity> implements Unbinder {
  protected T target;

  private View view2131755241;

  private View view2131755244;

  private View view2131755245;

  public BindingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onViewClicked'");
    target.ivPassword = finder.castView(view, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    view2131755241 = view;
    // All three clickable views send their clicks to the one onViewClicked, which tells them apart
    // by view id, through ButterKnife's DebouncingOnClickListener, which drops quick repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhoneNum = finder.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etVerifyCode = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_send_identify, "field 'btnSendIdentify' and method 'onViewClicked'");
    target.btnSendIdentify = finder.castView(view, R.id.btn_send_identify, "field 'btnSendIdentify'", Button.class);
    view2131755244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleText = finder.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPassword = null;
    target.ivPassword = null;
    target.etPhoneNum = null;
    target.etVerifyCode = null;
    target.btnSendIdentify = null;
    target.btnConfirm = null;
    target.titleText = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755244.setOnClickListener(null);
    view2131755244 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;

    this.target = null;
  }
}
