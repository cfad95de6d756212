package cn.edu.pellazo.lcell.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for LoginActivity: the constructor assigns its bound view fields and routes
 * the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewIvLoginPassword;
  private View viewTvForgetPassword;
  private View viewTvRegister;
  private View viewBtnLogin;
  private View viewEtUsername;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivLoginUesrname = finder.findRequiredViewAsType(source, R.id.iv_login_uesrname, "field 'ivLoginUesrname'", ImageView.class);
    target.ivEtLoginUesrname = finder.findRequiredViewAsType(source, R.id.iv_et_login_uesrname, "field 'ivEtLoginUesrname'", ImageView.class);
    view = finder.findRequiredView(source, R.id.iv_login_password, "field 'ivLoginPassword' and method 'onViewClicked'");
    target.ivLoginPassword = finder.castView(view, R.id.iv_login_password, "field 'ivLoginPassword'", ImageView.class);
    viewIvLoginPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUserName' and method 'onViewClicked'");
    target.etUserName = finder.castView(view, R.id.et_username, "field 'etUserName'", EditText.class);
    viewEtUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassWord = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassWord'", EditText.class);
    target.ivUserIcon = finder.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.rlUsername = finder.findRequiredViewAsType(source, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    target.rlPassword = finder.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLoginUesrname = null;
    target.ivEtLoginUesrname = null;
    target.ivLoginPassword = null;
    target.tvForgetPassword = null;
    target.tvRegister = null;
    target.btnLogin = null;
    target.etUserName = null;
    target.etPassWord = null;
    target.ivUserIcon = null;
    target.rlUsername = null;
    target.rlPassword = null;

    viewIvLoginPassword.setOnClickListener(null);
    viewIvLoginPassword = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewEtUsername.setOnClickListener(null);
    viewEtUsername = null;

    this.target = null;
  }
}
