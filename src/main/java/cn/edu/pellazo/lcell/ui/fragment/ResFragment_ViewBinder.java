/*
 * Implements ButterKnife's ViewBinder for ResFragment: bind builds a ResFragment_ViewBinding from
 * the target, finder and source and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResFragment_ViewBinder implements ViewBinder<ResFragment> {
  @Override
  public Unbinder bind(Finder finder, ResFragment target, Object source) {
    return new ResFragment_ViewBinding<>(target, finder, source);
  }
}
