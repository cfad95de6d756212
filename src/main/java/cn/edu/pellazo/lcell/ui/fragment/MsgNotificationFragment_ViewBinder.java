/*
 * Produces the Unbinder for a MsgNotificationFragment by creating a
 * MsgNotificationFragment_ViewBinding, which binds the two recyclers as it is constructed.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgNotificationFragment_ViewBinder implements ViewBinder<MsgNotificationFragment> {
  @Override
  public Unbinder bind(Finder finder, MsgNotificationFragment target, Object source) {
    return new MsgNotificationFragment_ViewBinding<>(target, finder, source);
  }
}
