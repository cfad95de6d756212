/*
 * Gives ButterKnife a BasicsFragment_ViewBinding for a BasicsFragment target, which binds the
 * three row containers from the source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BasicsFragment_ViewBinder implements ViewBinder<BasicsFragment> {
  @Override
  public Unbinder bind(Finder finder, BasicsFragment target, Object source) {
    return new BasicsFragment_ViewBinding<>(target, finder, source);
  }
}
