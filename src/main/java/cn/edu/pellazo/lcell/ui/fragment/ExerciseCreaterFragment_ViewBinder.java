/*
 * Lets ButterKnife bind an ExerciseCreaterFragment: bind wraps the target and its view source in
 * an ExerciseCreaterFragment_ViewBinding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExerciseCreaterFragment_ViewBinder implements ViewBinder<ExerciseCreaterFragment> {
  @Override
  public Unbinder bind(Finder finder, ExerciseCreaterFragment target, Object source) {
    return new ExerciseCreaterFragment_ViewBinding<>(target, finder, source);
  }
}
