/*
 * Gives ButterKnife a ViewBinder for BindingActivity, where bind passes target, finder and source
 * straight to a new BindingActivity_ViewBinding that does all the wiring.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindingActivity_ViewBinder implements ViewBinder<cn.edu.pellazo.lcell.ui.activity.personal.BindingActivity> {
  @Override
  public Unbinder bind(final Finder finder, final cn.edu.pellazo.lcell.ui.activity.personal.BindingActivity target,
      Object source) {
    return new cn.edu.pellazo.lcell.ui.activity.personal.BindingActivity_ViewBinding<>(target, finder, source);
  }
}
