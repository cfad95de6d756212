/*
 * Butter Knife entry point for ReflectActivity: bind creates a ReflectActivity_ViewBinding, which
 * looks up the views and is returned as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReflectActivity_ViewBinder implements ViewBinder<ReflectActivity> {
  @Override
  public Unbinder bind(Finder finder, ReflectActivity target, Object source) {
    return new ReflectActivity_ViewBinding<>(target, finder, source);
  }
}
