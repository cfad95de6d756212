/*
 * Binds a CommunityFragment's views by creating a CommunityFragment_ViewBinding from target,
 * finder and source and returning it as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityFragment_ViewBinder implements ViewBinder<CommunityFragment> {
  @Override
  public Unbinder bind(Finder finder, CommunityFragment target, Object source) {
    return new CommunityFragment_ViewBinding<>(target, finder, source);
  }
}
