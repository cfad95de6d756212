/*
 * Assigns the unread and read recyclers as required views during binding, and nulls both in
 * unbind(). The Finder throws if either id is absent or is not a RecyclerView.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Binds both recyclers as required views; the fragment has no click bindings to undo.
 */
public class MsgVerificationFragment_ViewBinding<T extends MsgVerificationFragment> implements Unbinder {
  protected T target;

  public MsgVerificationFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.msgVerificationUnReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_verification_un_read_recycler, "field 'msgVerificationUnReadRecycler'", RecyclerView.class);
    target.msgVerificationReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_verification_read_recycler, "field 'msgVerificationReadRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target acts as the bound flag: once unbind() has nulled it, a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgVerificationUnReadRecycler = null;
    target.msgVerificationReadRecycler = null;

    this.target = null;
  }
}
