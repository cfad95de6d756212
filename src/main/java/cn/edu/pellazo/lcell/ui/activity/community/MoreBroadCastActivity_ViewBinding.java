/*
 * Binds a MoreBroadCastActivity's list, empty-state view and refresh layout from the given source,
 * then clears them in unbind(). There are no click listeners, so only target fields are touched.
 * Construction fails if any of the three ids is missing from the layout or holds another class.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for MoreBroadCastActivity: the constructor assigns its bound view fields
 * and unbind() clears them again.
 */
public class MoreBroadCastActivity_ViewBinding<T extends MoreBroadCastActivity> implements Unbinder {
  protected T target;

  /**
   * finder and source decide where the ids are searched; the description strings only appear in
   * the error raised for a bad lookup.
   */
  public MoreBroadCastActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rl_notice, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Nulling target at the end makes a second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
