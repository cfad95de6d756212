/*
 * Binds only the publish Button of a FriendSpaceAdapter.Type3ViewHolder by its required id and
 * clears it on unbind. A second unbind throws because target has already been set to null.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for Type3ViewHolder: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class FriendSpaceAdapter$Type3ViewHolder_ViewBinding<T extends FriendSpaceAdapter.Type3ViewHolder> implements Unbinder {
  protected T target;

  public FriendSpaceAdapter$Type3ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails during construction if source has no view with this id or that view is not a Button.
    target.friendSpaceItemPublish = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_publish, "field 'friendSpaceItemPublish'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendSpaceItemPublish = null;

    this.target = null;
  }
}
