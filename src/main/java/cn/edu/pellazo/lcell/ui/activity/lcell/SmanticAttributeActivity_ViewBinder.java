/*
 * Connects ButterKnife to SmanticAttributeActivity: bind passes the target, finder and source to a
 * new SmanticAttributeActivity_ViewBinding, which is returned as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmanticAttributeActivity_ViewBinder implements ViewBinder<SmanticAttributeActivity> {
  @Override
  public Unbinder bind(Finder finder, SmanticAttributeActivity target, Object source) {
    return new SmanticAttributeActivity_ViewBinding<>(target, finder, source);
  }
}
