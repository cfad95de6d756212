/*
 * Creates a FriendSpaceActivity_ViewBinding for the given target and view source and returns it as
 * the Unbinder that later releases it.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FriendSpaceActivity_ViewBinder implements ViewBinder<FriendSpaceActivity> {
  @Override
  public Unbinder bind(Finder finder, FriendSpaceActivity target, Object source) {
    return new FriendSpaceActivity_ViewBinding<>(target, finder, source);
  }
}
