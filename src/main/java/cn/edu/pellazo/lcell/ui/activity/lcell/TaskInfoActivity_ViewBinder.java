/*
 * Gives ButterKnife a factory for TaskInfoActivity: bind returns a new
 * TaskInfoActivity_ViewBinding that performs the lookups.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TaskInfoActivity_ViewBinder implements ViewBinder<TaskInfoActivity> {
  @Override public Unbinder bind(Finder finder, TaskInfoActivity target, Object source) {
    return new TaskInfoActivity_ViewBinding<>(target, finder, source);
  }
}
