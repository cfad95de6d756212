/*
 * Bridges ButterKnife to the group header holder: bind passes the holder and its view source to a
 * new GroupViewHolder binding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFriendListAdapter$GroupViewHolder_ViewBinder implements ViewBinder<MyFriendListAdapter.GroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyFriendListAdapter.GroupViewHolder target, Object source) {
    return new MyFriendListAdapter$GroupViewHolder_ViewBinding<>(target, finder, source);
  }
}
