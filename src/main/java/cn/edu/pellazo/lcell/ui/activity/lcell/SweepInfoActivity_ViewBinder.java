/*
 * Serves as ButterKnife's ViewBinder entry point for SweepInfoActivity, passing finder, target and
 * source to a new SweepInfoActivity_ViewBinding that the caller keeps as its Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SweepInfoActivity_ViewBinder implements ViewBinder<SweepInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, SweepInfoActivity target, Object source) {
    return new SweepInfoActivity_ViewBinding<>(target, finder, source);
  }
}
