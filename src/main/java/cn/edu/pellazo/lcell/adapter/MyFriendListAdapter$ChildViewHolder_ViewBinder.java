/*
 * Bridges ButterKnife to the child row holder: bind hands the holder and its view source to a new
 * ChildViewHolder binding and returns it as the Unbinder.
 */
package cn.edu.pellazo.lcell.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFriendListAdapter$ChildViewHolder_ViewBinder implements ViewBinder<MyFriendListAdapter.ChildViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyFriendListAdapter.ChildViewHolder target, Object source) {
    return new MyFriendListAdapter$ChildViewHolder_ViewBinding<>(target, finder, source);
  }
}
