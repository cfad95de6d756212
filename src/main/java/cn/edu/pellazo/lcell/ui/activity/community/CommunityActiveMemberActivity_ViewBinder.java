/*
 * Creates the binding for a CommunityActiveMemberActivity. The returned Unbinder is the handle
 * used later to clear the bound fields and the click listener.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityActiveMemberActivity_ViewBinder implements ViewBinder<CommunityActiveMemberActivity> {
  @Override
  public Unbinder bind(Finder finder, CommunityActiveMemberActivity target, Object source) {
    return new CommunityActiveMemberActivity_ViewBinding<>(target, finder, source);
  }
}
