/*
 * Returns a new PublishActiveActivity_ViewBinding for the given target and source; the returned
 * Unbinder undoes that binding.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishActiveActivity_ViewBinder implements ViewBinder<PublishActiveActivity> {
  @Override public Unbinder bind(Finder finder, PublishActiveActivity target, Object source) {
    return new PublishActiveActivity_ViewBinding<>(target, finder, source);
  }
}
