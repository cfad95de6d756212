/*
 * Builds a SocialFragment_ViewBinding for the target, whose constructor does the view lookups and
 * whose unbind clears them.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialFragment_ViewBinder implements ViewBinder<SocialFragment> {
  @Override public Unbinder bind(Finder finder, SocialFragment target, Object source) {
    return new SocialFragment_ViewBinding<>(target, finder, source);
  }
}
