/*
 * Lets ButterKnife bind a DynamicFragment: bind builds a DynamicFragment_ViewBinding for the
 * target and view source and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicFragment_ViewBinder implements ViewBinder<DynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, DynamicFragment target, Object source) {
    return new DynamicFragment_ViewBinding<>(target, finder, source);
  }
}
