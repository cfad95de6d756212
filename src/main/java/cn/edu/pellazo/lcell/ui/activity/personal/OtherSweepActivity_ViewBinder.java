/*
 * Binds an OtherSweepActivity by creating its OtherSweepActivity_ViewBinding, returned as the
 * Unbinder whose unbind later undoes the binding.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OtherSweepActivity_ViewBinder implements ViewBinder<OtherSweepActivity> {
  @Override
  public Unbinder bind(Finder finder, OtherSweepActivity target, Object source) {
    return new OtherSweepActivity_ViewBinding<>(target, finder, source);
  }
}
