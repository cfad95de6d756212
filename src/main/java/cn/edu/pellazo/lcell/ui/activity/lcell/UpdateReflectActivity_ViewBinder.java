/*
 * Binds an UpdateReflectActivity by creating an UpdateReflectActivity_ViewBinding for the given
 * finder and view source, which is then returned as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateReflectActivity_ViewBinder implements ViewBinder<UpdateReflectActivity> {
  @Override
  public Unbinder bind(Finder finder, UpdateReflectActivity target, Object source) {
    return new UpdateReflectActivity_ViewBinding<>(target, finder, source);
  }
}
