/*
 * Binds three views of a FriendSpaceAdapter.Type2ViewHolder (the comment label, the edit box and
 * the publish button) by required lookups on source, and sets them to null again on unbind. A
 * missing view or a view of the wrong class fails during construction.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for Type2ViewHolder: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class FriendSpaceAdapter$Type2ViewHolder_ViewBinding<T extends FriendSpaceAdapter.Type2ViewHolder> implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields.
   */
  protected T target;

  public FriendSpaceAdapter$Type2ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.friendSpaceItemLabel = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_label, "field 'friendSpaceItemLabel'", RelativeLayout.class);
    target.friendSpaceItemEdit = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_edit, "field 'friendSpaceItemEdit'", EditText.class);
    target.friendSpaceItemPublish = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_publish, "field 'friendSpaceItemPublish'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendSpaceItemLabel = null;
    target.friendSpaceItemEdit = null;
    target.friendSpaceItemPublish = null;

    this.target = null;
  }
}
