/*
 * Gives ButterKnife a factory that builds a ResultsQueryFragment_ViewBinding for the target and
 * view source it is given.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultsQueryFragment_ViewBinder implements ViewBinder<ResultsQueryFragment> {
  @Override
  public Unbinder bind(Finder finder, ResultsQueryFragment target, Object source) {
    return new ResultsQueryFragment_ViewBinding<>(target, finder, source);
  }
}
