package cn.edu.pellazo.lcell.ui.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds a PasswordForgetActivity_ViewBinding for the activity from the finder and source and
 * returns it as the Unbinder for those bindings.
 */
public final class PasswordForgetActivity_ViewBinder implements ViewBinder<PasswordForgetActivity> {
  @Override
  public Unbinder bind(Finder finder, PasswordForgetActivity target, Object source) {
    return new PasswordForgetActivity_ViewBinding<>(target, finder, source);
  }
}
