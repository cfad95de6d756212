/*
 * Assigns the two group header views of a MyFriendListAdapter holder by id when constructed, and
 * each must exist with the given type. unbind nulls both fields and throws if it is run twice,
 * because it clears the stored holder after resetting them.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class MyFriendListAdapter$GroupViewHolder_ViewBinding<T extends MyFriendListAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  public MyFriendListAdapter$GroupViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.myFriendListItemGroupType = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_group_type, "field 'myFriendListItemGroupType'", TextView.class);
    target.myFriendListItemGroup = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_group, "field 'myFriendListItemGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myFriendListItemGroupType = null;
    target.myFriendListItemGroup = null;

    this.target = null;
  }
}
