/*
 * Butter Knife binder that hands a KgFragment and its view source to KgFragment_ViewBinding, which
 * returns the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KgFragment_ViewBinder implements ViewBinder<KgFragment> {
  @Override
  public Unbinder bind(Finder finder, KgFragment target, Object source) {
    return new KgFragment_ViewBinding<>(target, finder, source);
  }
}
