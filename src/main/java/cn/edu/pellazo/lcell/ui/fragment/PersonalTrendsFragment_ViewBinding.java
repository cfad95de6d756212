/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in the source and assigns them to
 * its fields, then nulls those fields again on unbind.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class PersonalTrendsFragment_ViewBinding<T extends PersonalTrendsFragment> implements Unbinder {
  protected T target;

  public PersonalTrendsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with this id exists or if it is not of the requested
    // class.
    target.fragmentPersonalTrendsRecycler = finder.findRequiredViewAsType(source, R.id.fragment_personal_trends_recycler, "field 'fragmentPersonalTrendsRecycler'", RecyclerView.class);
    target.fragmentPersonalTrendsRefresh = finder.findRequiredViewAsType(source, R.id.fragment_personal_trends_refresh, "field 'fragmentPersonalTrendsRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentPersonalTrendsRecycler = null;
    target.fragmentPersonalTrendsRefresh = null;

    this.target = null;
  }
}
