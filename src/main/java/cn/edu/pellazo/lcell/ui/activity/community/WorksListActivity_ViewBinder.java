/*
 * Binds a WorksListActivity's views by returning a WorksListActivity_ViewBinding that looks them
 * up through the given finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksListActivity_ViewBinder implements ViewBinder<WorksListActivity> {
  @Override public Unbinder bind(Finder finder, WorksListActivity target, Object source) {
    return new WorksListActivity_ViewBinding<>(target, finder, source);
  }
}
