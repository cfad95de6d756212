/*
 * Gives ButterKnife a factory that creates a SmanticKnowledgeFragment_ViewBinding for the target
 * fragment and view source it is given.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SmanticKnowledgeFragment_ViewBinder implements ViewBinder<SmanticKnowledgeFragment> {
  @Override
  public Unbinder bind(Finder finder, SmanticKnowledgeFragment target, Object source) {
    return new SmanticKnowledgeFragment_ViewBinding<>(target, finder, source);
  }
}
