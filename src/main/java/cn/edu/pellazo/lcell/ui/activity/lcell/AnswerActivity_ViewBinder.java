/*
 * ButterKnife view binder for AnswerActivity: bind creates an AnswerActivity_ViewBinding for the
 * target, finder and source and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnswerActivity_ViewBinder implements ViewBinder<AnswerActivity> {
  @Override public Unbinder bind(Finder finder, AnswerActivity target, Object source) {
    return new AnswerActivity_ViewBinding<>(target, finder, source);
  }
}
