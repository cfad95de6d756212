/*
 * Attaches the fragment's list views: rv_kg becomes mRecyclerView and refresh_layout becomes
 * refreshLayout. Each is looked up as a required view of the given type, so a missing or wrongly
 * typed view makes the Finder throw while binding.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

/**
 * Butter Knife binding for KgItemFragment: the constructor assigns its bound view fields and
 * unbind() clears them again.
 */
public class KgItemFragment_ViewBinding<T extends KgItemFragment> implements Unbinder {
  protected T target;

  public KgItemFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_kg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind() throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
