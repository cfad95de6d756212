/*
 * Lets ButterKnife bind an AllCommentResActivity by creating an AllCommentResActivity_ViewBinding
 * for it, which performs all the view lookups and listener wiring.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllCommentResActivity_ViewBinder implements ViewBinder<cn.edu.pellazo.lcell.ui.activity.resourcemain.AllCommentResActivity> {
  @Override
  public Unbinder bind(Finder finder, cn.edu.pellazo.lcell.ui.activity.resourcemain.AllCommentResActivity target, Object source) {
    return new cn.edu.pellazo.lcell.ui.activity.resourcemain.AllCommentResActivity_ViewBinding<>(target, finder, source);
  }
}
