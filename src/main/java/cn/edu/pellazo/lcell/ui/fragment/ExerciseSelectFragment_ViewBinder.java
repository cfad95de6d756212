/*
 * Lets ButterKnife bind an ExerciseSelectFragment: bind wraps the target and its view source in an
 * ExerciseSelectFragment_ViewBinding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExerciseSelectFragment_ViewBinder implements ViewBinder<ExerciseSelectFragment> {
  @Override
  public Unbinder bind(Finder finder, ExerciseSelectFragment target, Object source) {
    return new ExerciseSelectFragment_ViewBinding<>(target, finder, source);
  }
}
