/*
 * Binds a MyFriendActivity by creating its MyFriendActivity_ViewBinding, returned as the Unbinder
 * that later releases views and listeners.
 */
package cn.edu.pellazo.lcell.ui.activity.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyFriendActivity_ViewBinder implements ViewBinder<MyFriendActivity> {
  @Override
  public Unbinder bind(Finder finder, MyFriendActivity target, Object source) {
    return new MyFriendActivity_ViewBinding<>(target, finder, source);
  }
}
