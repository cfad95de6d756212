/*
 * Gives ButterKnife a BaseMainFragment_ViewBinding for a BaseMainFragment target, which binds its
 * views from the source through the finder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseMainFragment_ViewBinder implements ViewBinder<BaseMainFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseMainFragment target, Object source) {
    return new BaseMainFragment_ViewBinding<>(target, finder, source);
  }
}
