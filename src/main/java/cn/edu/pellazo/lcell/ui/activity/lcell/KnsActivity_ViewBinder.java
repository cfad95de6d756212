/*
 * Hands Butter Knife the binding object for KnsActivity: bind just builds a
 * KnsActivity_ViewBinding over the given finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KnsActivity_ViewBinder implements ViewBinder<KnsActivity> {
  @Override
  public Unbinder bind(Finder finder, KnsActivity target, Object source) {
    return new KnsActivity_ViewBinding<>(target, finder, source);
  }
}
