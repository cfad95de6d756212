/*
 * Fills LCellActiveActivity's RecyclerView and SwipeRefreshLayout fields from the source view
 * tree, and clears them again on unbind.
 */
package cn.edu.pellazo.lcell.ui.activity.lcell;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class LCellActiveActivity_ViewBinding<T extends LCellActiveActivity> implements Unbinder {
  protected T target;

  public LCellActiveActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These are required lookups, so the layout must contain both ids with views of the matching
    // types, or binding fails.
    target.activityLcellActiveRecycler = finder.findRequiredViewAsType(source, R.id.activity_lcell_active_recycler, "field 'activityLcellActiveRecycler'", RecyclerView.class);
    target.activityLcellActiveSwipe = finder.findRequiredViewAsType(source, R.id.activity_lcell_active_swipe, "field 'activityLcellActiveSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityLcellActiveRecycler = null;
    target.activityLcellActiveSwipe = null;

    this.target = null;
  }
}
