/*
 * Binds an ExerciseActivity by creating an ExerciseActivity_ViewBinding, which does all the view
 * lookups in its constructor.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExerciseActivity_ViewBinder implements ViewBinder<ExerciseActivity> {
  @Override
  public Unbinder bind(Finder finder, ExerciseActivity target, Object source) {
    return new ExerciseActivity_ViewBinding<>(target, finder, source);
  }
}
