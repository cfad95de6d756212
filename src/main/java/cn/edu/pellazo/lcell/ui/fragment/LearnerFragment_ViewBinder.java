/*
 * Tells Butter Knife how to bind a LearnerFragment, by building a LearnerFragment_ViewBinding for
 * the target from the finder and source.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LearnerFragment_ViewBinder implements ViewBinder<LearnerFragment> {
  @Override
  public Unbinder bind(Finder finder, LearnerFragment target, Object source) {
    return new LearnerFragment_ViewBinding<>(target, finder, source);
  }
}
