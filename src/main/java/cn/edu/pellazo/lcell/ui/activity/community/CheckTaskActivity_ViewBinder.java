/*
 * Creates a CheckTaskActivity_ViewBinding for the target and source; all view lookups happen in
 * its constructor, and the returned Unbinder clears them.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckTaskActivity_ViewBinder implements ViewBinder<CheckTaskActivity> {
  @Override
  public Unbinder bind(Finder finder, CheckTaskActivity target, Object source) {
    return new CheckTaskActivity_ViewBinding<>(target, finder, source);
  }
}
