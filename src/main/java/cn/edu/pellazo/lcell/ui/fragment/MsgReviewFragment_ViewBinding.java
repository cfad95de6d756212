/*
 * Attaches two required RecyclerViews to the fragment: msg_review_un_read_recycler to the unread
 * field and msg_review_read_recycler to the read field. A missing id or a view of another type
 * fails during binding rather than on first use, and unbind() nulls both fields.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for MsgReviewFragment: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class MsgReviewFragment_ViewBinding<T extends MsgReviewFragment> implements Unbinder {
  protected T target;

  public MsgReviewFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.msgReviewUnReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_review_un_read_recycler, "field 'msgReviewUnReadRecycler'", RecyclerView.class);
    target.msgReviewReadRecycler = finder.findRequiredViewAsType(source, R.id.msg_review_read_recycler, "field 'msgReviewReadRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so it throws instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgReviewUnReadRecycler = null;
    target.msgReviewReadRecycler = null;

    this.target = null;
  }
}
