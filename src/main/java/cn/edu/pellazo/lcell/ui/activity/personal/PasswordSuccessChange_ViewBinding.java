package cn.edu.pellazo.lcell.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for PasswordSuccessChange: the constructor assigns its bound view fields
 * and routes the bound clicks to onViewClicked(); unbind() clears the fields and listeners again.
 */
public class PasswordSuccessChange_ViewBinding<T extends PasswordSuccessChange> implements Unbinder {
  protected T target;

  private View viewTvLogin;

  public PasswordSuccessChange_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvSecond = finder.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    viewTvLogin = view;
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

    target.tvSecond = null;

    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;

    this.target = null;
  }
}
