/*
 * Creates the binding for a CreateWorkActivity and returns it as the Unbinder used to clear those
 * bindings later.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateWorkActivity_ViewBinder implements ViewBinder<CreateWorkActivity> {
  @Override
  public Unbinder bind(Finder finder, CreateWorkActivity target, Object source) {
    return new CreateWorkActivity_ViewBinding<>(target, finder, source);
  }
}
