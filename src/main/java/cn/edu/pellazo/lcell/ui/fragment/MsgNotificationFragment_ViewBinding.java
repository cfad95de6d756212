/*
 * Finds the unread and read RecyclerViews in source and assigns them to the fragment's fields,
 * throwing if either is missing or is not a RecyclerView. unbind clears both fields and then the
 * target reference.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class MsgNotificationFragment_ViewBinding<T extends MsgNotificationFragment> implements Unbinder {
  protected T target;

  public MsgNotificationFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.msgNotificationUnReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_notification_un_read_recycler, "field 'msgNotificationUnReadRecycler'", RecyclerView.class);
    target.msgNotificationReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_notification_read_recycler, "field 'msgNotificationReadRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgNotificationUnReadRecycler = null;
    target.msgNotificationReadRecycler = null;

    this.target = null;
  }
}
