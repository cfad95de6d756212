/*
 * Gives ButterKnife a factory for ConceptMapActivity: bind builds a
 * ConceptMapActivity_ViewBinding, which assigns the views and click handler and is returned as the
 * Unbinder.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConceptMapActivity_ViewBinder implements ViewBinder<ConceptMapActivity> {
  @Override public Unbinder bind(Finder finder, ConceptMapActivity target, Object source) {
    return new ConceptMapActivity_ViewBinding<>(target, finder, source);
  }
}
