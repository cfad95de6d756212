/*
 * Butter Knife calls bind with a finder and the source view. The Type2 binding it returns fills
 * the holder's fields now and serves as the Unbinder that clears them later.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the FriendSpaceAdapter$Type2ViewHolder_ViewBinding that binds the given
 * Type2ViewHolder's views.
 */
public final class FriendSpaceAdapter$Type2ViewHolder_ViewBinder implements ViewBinder<FriendSpaceAdapter.Type2ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FriendSpaceAdapter.Type2ViewHolder target, Object source) {
    return new FriendSpaceAdapter$Type2ViewHolder_ViewBinding<>(target, finder, source);
  }
}
