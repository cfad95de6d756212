/*
 * Passes ButterKnife's bind call for LCellItemFragment to LCellItemFragment_ViewBinding, together
 * with the target, finder and source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LCellItemFragment_ViewBinder implements ViewBinder<LCellItemFragment> {
  @Override
  public Unbinder bind(Finder finder, LCellItemFragment target, Object source) {
    return new LCellItemFragment_ViewBinding<>(target, finder, source);
  }
}
