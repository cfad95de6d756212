/*
 * Gives ButterKnife a factory that binds the activity's annotated views by creating a
 * SmanticDiscussActivity_ViewBinding for the target and source.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmanticDiscussActivity_ViewBinder implements ViewBinder<SmanticDiscussActivity> {
  @Override public Unbinder bind(Finder finder, SmanticDiscussActivity target, Object source) {
    return new SmanticDiscussActivity_ViewBinding<>(target, finder, source);
  }
}
