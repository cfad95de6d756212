/*
 * A ButterKnife binder that creates this fragment's view binding.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LCellResItemFragment_ViewBinder implements ViewBinder<LCellResItemFragment> {
  @Override
  public Unbinder bind(Finder finder, LCellResItemFragment target, Object source) {
    return new LCellResItemFragment_ViewBinding<>(target, finder, source);
  }
}
