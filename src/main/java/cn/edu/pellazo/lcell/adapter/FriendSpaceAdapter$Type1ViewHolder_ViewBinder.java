/*
 * Butter Knife calls bind with a finder and the source that holds the item views. The returned
 * object is the Unbinder the caller keeps to clear the Type1ViewHolder's fields later.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the FriendSpaceAdapter$Type1ViewHolder_ViewBinding that binds the given
 * Type1ViewHolder's views.
 */
public final class FriendSpaceAdapter$Type1ViewHolder_ViewBinder implements ViewBinder<FriendSpaceAdapter.Type1ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FriendSpaceAdapter.Type1ViewHolder target, Object source) {
    return new FriendSpaceAdapter$Type1ViewHolder_ViewBinding<>(target, finder, source);
  }
}
