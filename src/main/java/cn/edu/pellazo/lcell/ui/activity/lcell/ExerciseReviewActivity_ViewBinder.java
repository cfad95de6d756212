/*
 * Produces the binding that attaches ExerciseReviewActivity's view fields and click handlers from
 * the given source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExerciseReviewActivity_ViewBinder implements ViewBinder<ExerciseReviewActivity> {
  @Override
  public Unbinder bind(Finder finder, ExerciseReviewActivity target, Object source) {
    return new ExerciseReviewActivity_ViewBinding<>(target, finder, source);
  }
}
