/*
 * Gives ButterKnife a factory for ConceptMapDetailActivity: bind returns a new
 * ConceptMapDetailActivity_ViewBinding for the target, used as its Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConceptMapDetailActivity_ViewBinder implements ViewBinder<ConceptMapDetailActivity> {
  @Override public Unbinder bind(Finder finder, ConceptMapDetailActivity target, Object source) {
    return new ConceptMapDetailActivity_ViewBinding<>(target, finder, source);
  }
}
