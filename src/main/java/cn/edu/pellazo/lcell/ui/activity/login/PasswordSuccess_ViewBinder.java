/*
 * Supplies the ViewBinder for PasswordSuccess: bind builds a PasswordSuccess_ViewBinding for the
 * target and source and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PasswordSuccess_ViewBinder implements ViewBinder<PasswordSuccess> {
  @Override
  public Unbinder bind(Finder finder, PasswordSuccess target, Object source) {
    return new PasswordSuccess_ViewBinding<>(target, finder, source);
  }
}
