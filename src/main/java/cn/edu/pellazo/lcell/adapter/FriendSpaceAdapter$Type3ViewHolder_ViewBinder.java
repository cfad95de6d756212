/*
 * Butter Knife calls bind with a finder and the source view. The Type3 binding it returns sets the
 * holder's publish button now and serves as the Unbinder that clears it later.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the FriendSpaceAdapter$Type3ViewHolder_ViewBinding that binds the given
 * Type3ViewHolder's views.
 */
public final class FriendSpaceAdapter$Type3ViewHolder_ViewBinder implements ViewBinder<FriendSpaceAdapter.Type3ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FriendSpaceAdapter.Type3ViewHolder target, Object source) {
    return new FriendSpaceAdapter$Type3ViewHolder_ViewBinding<>(target, finder, source);
  }
}
