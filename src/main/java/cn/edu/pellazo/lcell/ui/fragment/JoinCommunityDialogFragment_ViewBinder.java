/*
 * Returns a new JoinCommunityDialogFragment_ViewBinding, which does all the view lookups and click
 * wiring, as the Unbinder.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class JoinCommunityDialogFragment_ViewBinder implements ViewBinder<JoinCommunityDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, JoinCommunityDialogFragment target, Object source) {
    return new JoinCommunityDialogFragment_ViewBinding<>(target, finder, source);
  }
}
