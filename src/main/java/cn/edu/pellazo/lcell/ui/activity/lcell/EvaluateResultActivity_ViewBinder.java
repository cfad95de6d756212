/*
 * Entry point ButterKnife uses to bind an EvaluateResultActivity; bind creates the binding object,
 * which does all the view lookup.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaluateResultActivity_ViewBinder implements ViewBinder<EvaluateResultActivity> {
  @Override public Unbinder bind(Finder finder, EvaluateResultActivity target, Object source) {
    return new EvaluateResultActivity_ViewBinding<>(target, finder, source);
  }
}
