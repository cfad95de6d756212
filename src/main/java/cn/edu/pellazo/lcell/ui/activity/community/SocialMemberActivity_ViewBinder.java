/*
 * Creates a SocialMemberActivity_ViewBinding for the target and returns it as the Unbinder used
 * later to release the bound views.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SocialMemberActivity_ViewBinder implements ViewBinder<SocialMemberActivity> {
  @Override public Unbinder bind(Finder finder, SocialMemberActivity target, Object source) {
    return new SocialMemberActivity_ViewBinding<>(target, finder, source);
  }
}
