/*
 * Creates the EvaluateActivity_ViewBinding that binds the fields and click handlers, and returns
 * it as the Unbinder used for later cleanup.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaluateActivity_ViewBinder implements ViewBinder<EvaluateActivity> {
  @Override
  public Unbinder bind(Finder finder, EvaluateActivity target, Object source) {
    return new EvaluateActivity_ViewBinding<>(target, finder, source);
  }
}
