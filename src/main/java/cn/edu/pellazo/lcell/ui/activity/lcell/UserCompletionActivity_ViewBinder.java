/*
 * Binds a UserCompletionActivity by constructing a UserCompletionActivity_ViewBinding for the
 * given finder and source, which is then returned as its Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserCompletionActivity_ViewBinder implements ViewBinder<UserCompletionActivity> {
  @Override
  public Unbinder bind(Finder finder, UserCompletionActivity target, Object source) {
    return new UserCompletionActivity_ViewBinding<>(target, finder, source);
  }
}
