/*
 * Hands MarkingActivity binding to MarkingActivity_ViewBinding, which does the lookups and later
 * undoes them.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarkingActivity_ViewBinder implements ViewBinder<MarkingActivity> {
  @Override
  public Unbinder bind(Finder finder, MarkingActivity target, Object source) {
    return new MarkingActivity_ViewBinding<>(target, finder, source);
  }
}
