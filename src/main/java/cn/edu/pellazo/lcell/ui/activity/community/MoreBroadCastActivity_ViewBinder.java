/*
 * Binds a MoreBroadCastActivity's views by creating its MoreBroadCastActivity_ViewBinding, which
 * serves as the Unbinder that releases them later.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoreBroadCastActivity_ViewBinder implements ViewBinder<MoreBroadCastActivity> {
  @Override
  public Unbinder bind(Finder finder, MoreBroadCastActivity target, Object source) {
    return new MoreBroadCastActivity_ViewBinding<>(target, finder, source);
  }
}
