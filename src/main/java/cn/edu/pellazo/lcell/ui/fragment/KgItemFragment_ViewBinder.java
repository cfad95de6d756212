/*
 * Butter Knife binder that passes a KgItemFragment and its view source to
 * KgItemFragment_ViewBinding, which returns the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KgItemFragment_ViewBinder implements ViewBinder<KgItemFragment> {
  @Override
  public Unbinder bind(Finder finder, KgItemFragment target, Object source) {
    return new KgItemFragment_ViewBinding<>(target, finder, source);
  }
}
