/*
 * Fills the seven view fields of a MyFriendListAdapter child row holder from the row's views, and
 * clears them again on unbind. The constructor keeps the holder so that unbind can reach it, then
 * looks up each view by id. unbind nulls the same fields and drops the holder.
 */
package cn.edu.pellazo.lcell.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.view.CircleImageView;

public class MyFriendListAdapter$ChildViewHolder_ViewBinding<T extends MyFriendListAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  public MyFriendListAdapter$ChildViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find the view and match the given class, or ButterKnife throws; the quoted
    // field name is used only in that error message.
    target.myFriendListItemImg = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_img, "field 'myFriendListItemImg'", CircleImageView.class);
    target.myFriendListItemSex = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_sex, "field 'myFriendListItemSex'", CircleImageView.class);
    target.myFriendListItemName = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_name, "field 'myFriendListItemName'", TextView.class);
    target.myFriendListItemJob = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_job, "field 'myFriendListItemJob'", TextView.class);
    target.myFriendListItemAddress = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_address, "field 'myFriendListItemAddress'", TextView.class);
    target.myFriendListItemIntroduce = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_introduce, "field 'myFriendListItemIntroduce'", TextView.class);
    target.myFriendListItemDelete = finder.findRequiredViewAsType(source, R.id.my_friend_list_item_delete, "field 'myFriendListItemDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding ends here, because the last step of this method sets
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myFriendListItemImg = null;
    target.myFriendListItemSex = null;
    target.myFriendListItemName = null;
    target.myFriendListItemJob = null;
    target.myFriendListItemAddress = null;
    target.myFriendListItemIntroduce = null;
    target.myFriendListItemDelete = null;

    this.target = null;
  }
}
