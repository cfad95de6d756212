package cn.edu.pellazo.lcell.ui.activity.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for PasswordRetrievalActivity: the constructor assigns its bound view
 * fields and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners
 * again.
 */
public class PasswordRetrievalActivity_ViewBinding<T extends PasswordRetrievalActivity> implements Unbinder {
  protected T target;

  private View viewBtnSendIdentify;
  private View view2131755439;
  private View view2131755566;
  private View view2131755562;
  private View view2131755443;

  public PasswordRetrievalActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvRecoveryMethods = finder.findRequiredViewAsType(source, R.id.tv_recovery_methods, "field 'tvRecoveryMethods'", TextView.class);
    target.etUserName = finder.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", EditText.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_send_identify, "field 'btnSendIdentify' and method 'onViewClicked'");
    target.btnSendIdentify = finder.castView(view, R.id.btn_send_identify, "field 'btnSendIdentify'", Button.class);
    viewBtnSendIdentify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlIdentify = finder.findRequiredViewAsType(source, R.id.rl_identify, "field 'rlIdentify'", RelativeLayout.class);
    target.etIdentify = finder.findRequiredViewAsType(source, R.id.et_identify, "field 'etIdentify'", EditText.class);
    target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnSendIdentify2 = finder.findRequiredViewAsType(source, R.id.btn_send_identify2, "field 'btnSendIdentify2'", Button.class);
    // The @OnClick names these four ids by number, as written; res/values/public.xml pins them.
    view = finder.findRequiredView(source, 2131755439, "method 'onViewClicked'");
    view2131755439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131755566, "method 'onViewClicked'");
    view2131755566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131755562, "method 'onViewClicked'");
    view2131755562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131755443, "method 'onViewClicked'");
    view2131755443 = view;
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

    target.toolbar = null;
    target.tvRecoveryMethods = null;
    target.etUserName = null;
    target.title = null;
    target.btnSendIdentify = null;
    target.rlIdentify = null;
    target.etIdentify = null;
    target.btnLogin = null;
    target.btnSendIdentify2 = null;

    viewBtnSendIdentify.setOnClickListener(null);
    viewBtnSendIdentify = null;
    view2131755439.setOnClickListener(null);
    view2131755439 = null;
    view2131755566.setOnClickListener(null);
    view2131755566 = null;
    view2131755562.setOnClickListener(null);
    view2131755562 = null;
    view2131755443.setOnClickListener(null);
    view2131755443 = null;

    this.target = null;
  }
}
