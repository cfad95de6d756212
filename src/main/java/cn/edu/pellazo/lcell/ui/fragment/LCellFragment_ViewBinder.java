/*
 * Passes ButterKnife's bind call for LCellFragment to LCellFragment_ViewBinding, together with the
 * target, finder and source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LCellFragment_ViewBinder implements ViewBinder<LCellFragment> {
  @Override
  public Unbinder bind(Finder finder, LCellFragment target, Object source) {
    return new LCellFragment_ViewBinding<>(target, finder, source);
  }
}
