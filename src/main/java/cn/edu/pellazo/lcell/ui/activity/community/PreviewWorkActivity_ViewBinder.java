/*
 * Serves PreviewWorkActivity's view binding by creating a PreviewWorkActivity_ViewBinding from the
 * given target, finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewWorkActivity_ViewBinder implements ViewBinder<PreviewWorkActivity> {
  @Override
  public Unbinder bind(Finder finder, PreviewWorkActivity target, Object source) {
    return new PreviewWorkActivity_ViewBinding<>(target, finder, source);
  }
}
