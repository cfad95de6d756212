/*
 * Creates the binding for an EditWorksActivity and returns it as the Unbinder used to clear those
 * bindings later.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditWorksActivity_ViewBinder implements ViewBinder<EditWorksActivity> {
  @Override
  public Unbinder bind(Finder finder, EditWorksActivity target, Object source) {
    return new EditWorksActivity_ViewBinding<>(target, finder, source);
  }
}
