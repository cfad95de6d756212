/*
 * ButterKnife view binder for AllCommentActivity: bind creates an AllCommentActivity_ViewBinding
 * for the target, finder and source and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllCommentActivity_ViewBinder implements ViewBinder<AllCommentActivity> {
  @Override public Unbinder bind(Finder finder, AllCommentActivity target, Object source) {
    return new AllCommentActivity_ViewBinding<>(target, finder, source);
  }
}
