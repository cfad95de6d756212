/*
 * Produces the binding that attaches ExerciseInfoActivity's view fields and click handlers from a
 * source view and can later undo them.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExerciseInfoActivity_ViewBinder implements ViewBinder<ExerciseInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, ExerciseInfoActivity target, Object source) {
    return new ExerciseInfoActivity_ViewBinding<>(target, finder, source);
  }
}
