/*
 * Assigns the unread and read recyclers during binding and nulls them in unbind(). The Finder
 * throws if either id is missing or is not a RecyclerView.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Binds both recyclers as required views; the fragment has no click bindings to undo.
 */
public class MsgSystemFragment_ViewBinding<T extends MsgSystemFragment> implements Unbinder {
  protected T target;

  public MsgSystemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.msgSystemUnReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_system_un_read_recycler, "field 'msgSystemUnReadRecycler'", RecyclerView.class);
    target.msgSystemReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_system_read_recycler, "field 'msgSystemReadRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here; MsgSystemFragment calls it once per view, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgSystemUnReadRecycler = null;
    target.msgSystemReadRecycler = null;

    this.target = null;
  }
}
