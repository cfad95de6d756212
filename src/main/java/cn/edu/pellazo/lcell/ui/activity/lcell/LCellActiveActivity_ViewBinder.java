/*
 * Supplies Butter Knife with the binding for LCellActiveActivity by constructing an
 * LCellActiveActivity_ViewBinding over the given finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LCellActiveActivity_ViewBinder implements ViewBinder<LCellActiveActivity> {
  @Override
  public Unbinder bind(Finder finder, LCellActiveActivity target, Object source) {
    return new LCellActiveActivity_ViewBinding<>(target, finder, source);
  }
}
