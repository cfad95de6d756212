/*
 * Binds SettingActivity's view fields and three click handlers for ButterKnife, and undoes both in
 * unbind. The constructor looks up each id in the source, casts the view to the field's type and
 * stores it on the target. The three clickable views are also kept in fields so unbind can detach
 * their listeners. The description strings name the field and method in the error ButterKnife
 * raises when a required view is absent.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * The three kept views come from tv_security, tv_clarity and btn_login_out, in that order;
   * unbind needs them to clear listeners after the target's fields are nulled.
   */
  private View view2131755662;

  private View view2131755661;

  private View view2131755663;

  public SettingActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.tv_security, "field 'tvSecurity' and method 'onViewClicked'");
    target.tvSecurity = finder.castView(view, R.id.tv_security, "field 'tvSecurity'", TextView.class);
    view2131755662 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap starts the security screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flDivider = finder.findRequiredViewAsType(source, R.id.fl_divider, "field 'flDivider'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.tv_clarity, "field 'tvClarity' and method 'onCheckUpdate'");
    target.tvClarity = finder.castView(view, R.id.tv_clarity, "field 'tvClarity'", TextView.class);
    view2131755661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckUpdate();
      }
    });
    target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlDefinition = finder.findRequiredViewAsType(source, R.id.rl_definition, "field 'rlDefinition'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'onLoginOutClick'");
    target.btnLoginOut = finder.castView(view, R.id.btn_login_out, "field 'btnLoginOut'", Button.class);
    view2131755663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginOutClick();
      }
    });
    target.mPlaySwb = finder.findRequiredViewAsType(source, R.id.swb_play, "field 'mPlaySwb'", SwitchButton.class);
  }

  /**
   * A second call throws because target is nulled at the end. Target fields are cleared first,
   * then the kept views lose their listeners and references.
   */
  @Override
  public void unbind() {
  T target = this.target;
  if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSecurity = null;
    target.title = null;
    target.toolbar = null;
    target.flDivider = null;
    target.tvClarity = null;
    target.tvVersion = null;
    target.rlDefinition = null;
    target.btnLoginOut = null;
    target.mPlaySwb = null;

    view2131755662.setOnClickListener(null);
    view2131755662 = null;
    view2131755661.setOnClickListener(null);
    view2131755661 = null;
    view2131755663.setOnClickListener(null);
    view2131755663 = null;

    this.target = null;
  }
}
