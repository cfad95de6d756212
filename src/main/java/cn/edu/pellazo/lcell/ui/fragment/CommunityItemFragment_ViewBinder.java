/*
 * Binds a CommunityItemFragment's views by creating a CommunityItemFragment_ViewBinding from
 * target, finder and source and returning it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityItemFragment_ViewBinder implements ViewBinder<CommunityItemFragment> {
  @Override
  public Unbinder bind(Finder finder, CommunityItemFragment target, Object source) {
    return new CommunityItemFragment_ViewBinding<>(target, finder, source);
  }
}
