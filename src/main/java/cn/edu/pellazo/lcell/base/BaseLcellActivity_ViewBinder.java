/*
 * Butter Knife entry point for BaseLcellActivity: bind builds a BaseLcellActivity_ViewBinding,
 * which does the view lookups, and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseLcellActivity_ViewBinder implements ViewBinder<BaseLcellActivity> {
  @Override public Unbinder bind(Finder finder, BaseLcellActivity target, Object source) {
    return new BaseLcellActivity_ViewBinding<>(target, finder, source);
  }
}
