/*
 * Creates the view binding for a HigherFragment by passing the target, finder and source to
 * HigherFragment_ViewBinding and returning it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HigherFragment_ViewBinder implements ViewBinder<HigherFragment> {
  @Override
  public Unbinder bind(Finder finder, HigherFragment target, Object source) {
    return new HigherFragment_ViewBinding<>(target, finder, source);
  }
}
