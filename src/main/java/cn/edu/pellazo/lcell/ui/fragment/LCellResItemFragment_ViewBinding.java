/*
 * Copies the fragment's three layout views into its fields and clears them again on unbind.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class LCellResItemFragment_ViewBinding<T extends LCellResItemFragment> implements Unbinder {
  protected T target;

  public LCellResItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType takes a view that must exist with the given type; the string names
    // the field in the error it raises otherwise.
    target.fragmentLcellResRecycler = finder.findRequiredViewAsType(source, R.id.fragment_lcell_res_recycler, "field 'fragmentLcellResRecycler'", RecyclerView.class);
    target.fragmentLcellResSwipe = finder.findRequiredViewAsType(source, R.id.fragment_lcell_res_swipe, "field 'fragmentLcellResSwipe'", SwipeRefreshLayout.class);
    target.fragmentLcellResEmpty = finder.findRequiredViewAsType(source, R.id.fragment_lcell_res_empty, "field 'fragmentLcellResEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentLcellResRecycler = null;
    target.fragmentLcellResSwipe = null;
    target.fragmentLcellResEmpty = null;

    this.target = null;
  }
}
