/*
 * Butter Knife binder that, given a KnowledgeFragment and a source to search, builds the
 * KnowledgeFragment_ViewBinding that fills its fields.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KnowledgeFragment_ViewBinder implements ViewBinder<KnowledgeFragment> {
  @Override public Unbinder bind(Finder finder, KnowledgeFragment target, Object source) {
    return new KnowledgeFragment_ViewBinding<>(target, finder, source);
  }
}
