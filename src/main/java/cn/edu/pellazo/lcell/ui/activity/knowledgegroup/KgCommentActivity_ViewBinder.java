/*
 * Gives ButterKnife a factory that builds a KgCommentActivity_ViewBinding for the given activity
 * and source.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KgCommentActivity_ViewBinder implements ViewBinder<KgCommentActivity> {
  @Override
  public Unbinder bind(Finder finder, KgCommentActivity target, Object source) {
    return new KgCommentActivity_ViewBinding<>(target, finder, source);
  }
}
