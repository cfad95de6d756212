/*
 * Binds a CheckActiveActivity by returning a new CheckActiveActivity_ViewBinding built from the
 * target, the finder and the source.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckActiveActivity_ViewBinder implements ViewBinder<CheckActiveActivity> {
  @Override
  public Unbinder bind(Finder finder, CheckActiveActivity target, Object source) {
    return new CheckActiveActivity_ViewBinding<>(target, finder, source);
  }
}
