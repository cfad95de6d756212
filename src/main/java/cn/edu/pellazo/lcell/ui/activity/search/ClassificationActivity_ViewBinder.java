/*
 * Lets ButterKnife bind a ClassificationActivity by building a ClassificationActivity_ViewBinding
 * for the given target and view source.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassificationActivity_ViewBinder implements ViewBinder<ClassificationActivity> {
  @Override
  public Unbinder bind(Finder finder, ClassificationActivity target, Object source) {
    return new ClassificationActivity_ViewBinding<>(target, finder, source);
  }
}
