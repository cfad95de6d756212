/*
 * Binds a UserDetailsActivity by creating a UserDetailsActivity_ViewBinding for the given finder
 * and source, which is then returned as its Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserDetailsActivity_ViewBinder implements ViewBinder<UserDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, UserDetailsActivity target, Object source) {
    return new UserDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
