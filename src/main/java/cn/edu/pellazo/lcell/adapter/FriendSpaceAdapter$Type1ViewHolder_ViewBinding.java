/*
 * Assigns ten view fields of a FriendSpaceAdapter.Type1ViewHolder by id lookups on source, then
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, so a missing id or a view
 * of the wrong class fails during construction, with the field name in the message. The binding
 * holds the target until unbind, which may run only once.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.CircleImageView;
import cn.edu.pellazo.lcell.view.DiscussView;

/**
 * Butter Knife binding for Type1ViewHolder: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class FriendSpaceAdapter$Type1ViewHolder_ViewBinding<T extends FriendSpaceAdapter.Type1ViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null to detect a second call.
   */
  protected T target;

  public FriendSpaceAdapter$Type1ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The portrait must be a CircleImageView; the required class has to match the widget declared
    // for this id in the layout.
    target.friendSpaceItemPortrait = finder.findRequiredViewAsType(source, R.id.friend_space_item_portrait, "field 'friendSpaceItemPortrait'", CircleImageView.class);
    target.friendSpaceItemName = finder.findRequiredViewAsType(source, R.id.friend_space_item_name, "field 'friendSpaceItemName'", TextView.class);
    target.friendSpaceItemTime = finder.findRequiredViewAsType(source, R.id.friend_space_item_time, "field 'friendSpaceItemTime'", TextView.class);
    target.friendSpaceItemContent = finder.findRequiredViewAsType(source, R.id.friend_space_item_content, "field 'friendSpaceItemContent'", TextView.class);
    target.friendSpaceItemComment = finder.findRequiredViewAsType(source, R.id.friend_space_item_comment, "field 'friendSpaceItemComment'", LinearLayout.class);
    // This field and those below use the item_friend_space_comment ids; the Type2 binding reads
    // label, edit and publish from these same ids.
    target.discussView = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_discuss, "field 'discussView'", DiscussView.class);
    target.friendSpaceItemLabel = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_label, "field 'friendSpaceItemLabel'", RelativeLayout.class);
    target.friendSpaceItemCommon = finder.findRequiredViewAsType(source, R.id.friend_space_item_common, "field 'friendSpaceItemCommon'", RelativeLayout.class);
    target.friendSpaceItemEdit = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_edit, "field 'friendSpaceItemEdit'", EditText.class);
    target.friendSpaceItemPublish = finder.findRequiredViewAsType(source, R.id.item_friend_space_comment_publish, "field 'friendSpaceItemPublish'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendSpaceItemPortrait = null;
    target.friendSpaceItemName = null;
    target.friendSpaceItemTime = null;
    target.friendSpaceItemContent = null;
    target.friendSpaceItemComment = null;
    target.discussView = null;
    target.friendSpaceItemLabel = null;
    target.friendSpaceItemCommon = null;
    target.friendSpaceItemEdit = null;
    target.friendSpaceItemPublish = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
