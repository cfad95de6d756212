/*
 * Butter Knife binder for AllCommentKGActivity: bind passes the target, finder and source to a new
 * AllCommentKGActivity_ViewBinding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllCommentKGActivity_ViewBinder implements ViewBinder<AllCommentKGActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AllCommentKGActivity target, Object source) {
    return new AllCommentKGActivity_ViewBinding<>(target, finder, source);
  }
}
