/*
 * Extends the base fragment binding with three more required views for HomeFragment, which are
 * looked up by id once in the constructor and cleared on unbind. unbind first runs the base
 * class's unbind and then nulls this class's fields through the target it read beforehand.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> extends BaseMainFragment_ViewBinding<T> {
  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_home, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", CustomEmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
