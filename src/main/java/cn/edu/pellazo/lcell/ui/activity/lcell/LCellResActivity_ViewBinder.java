/*
 * Gives Butter Knife the binding for LCellResActivity by building an LCellResActivity_ViewBinding
 * from the finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LCellResActivity_ViewBinder implements ViewBinder<LCellResActivity> {
  @Override
  public Unbinder bind(Finder finder, LCellResActivity target, Object source) {
    return new LCellResActivity_ViewBinding<>(target, finder, source);
  }
}
