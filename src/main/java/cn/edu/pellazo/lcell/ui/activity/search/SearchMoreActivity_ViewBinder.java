/*
 * Implements ViewBinder for SearchMoreActivity by creating a SearchMoreActivity_ViewBinding that
 * binds the target's views from the given source.
 */
package cn.edu.pellazo.lcell.ui.activity.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchMoreActivity_ViewBinder implements ViewBinder<SearchMoreActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchMoreActivity target, Object source) {
    return new SearchMoreActivity_ViewBinding<>(target, finder, source);
  }
}
