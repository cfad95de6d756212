/*
 * Butter Knife binder that creates a WorkActivity_ViewBinding, which looks up WorkActivity's views
 * and click handlers in the given source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkActivity_ViewBinder implements ViewBinder<WorkActivity> {
  @Override
  public Unbinder bind(Finder finder, WorkActivity target, Object source) {
    return new WorkActivity_ViewBinding<>(target, finder, source);
  }
}
