/*
 * Builds the binding for an LCellUserActivity by passing the finder and source to
 * LCellUserActivity_ViewBinding, which does the view lookups.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LCellUserActivity_ViewBinder implements ViewBinder<LCellUserActivity> {
  @Override public Unbinder bind(Finder finder, LCellUserActivity target, Object source) {
    return new LCellUserActivity_ViewBinding<>(target, finder, source);
  }
}
