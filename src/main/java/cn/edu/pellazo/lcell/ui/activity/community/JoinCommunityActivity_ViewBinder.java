/*
 * Binds a JoinCommunityActivity's views by creating its JoinCommunityActivity_ViewBinding, which
 * is returned as the Unbinder that later clears them.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JoinCommunityActivity_ViewBinder implements ViewBinder<JoinCommunityActivity> {
  @Override
  public Unbinder bind(Finder finder, JoinCommunityActivity target, Object source) {
    return new JoinCommunityActivity_ViewBinding<>(target, finder, source);
  }
}
