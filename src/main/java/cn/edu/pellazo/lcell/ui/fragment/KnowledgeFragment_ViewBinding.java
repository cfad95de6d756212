/*
 * Fills KnowledgeFragment's view fields from the source through Finder, attaches its click
 * handlers, and undoes both in unbind. The constructor first lets BaseMainFragment_ViewBinding
 * bind the base fields, then looks up every id as required, so a missing or wrongly typed view
 * fails during binding instead of later. The two clickable layouts get debouncing listeners that
 * both call onFilterClick, and those views are kept here so unbind can detach the listeners.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.common.widget.CustomEmptyView;
import cn.edu.pellazo.lcell.R;

public class KnowledgeFragment_ViewBinding<T extends KnowledgeFragment> extends BaseMainFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View filterRlView;
  private View sortRlView;

  public KnowledgeFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rlv_knowledge, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.cev_empty, "field 'mEmptyView'", CustomEmptyView.class);
    target.mFilterTv = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'mFilterTv'", TextView.class);
    // Looked up as a plain View and then cast, because the raw view is also needed to attach the
    // listener and to keep for unbind.
    view = finder.findRequiredView(source, R.id.rl_filter, "field 'mFilterRl' and method 'onFilterClick'");
    target.mFilterRl = finder.castView(view, R.id.rl_filter, "field 'mFilterRl'", RelativeLayout.class);
    filterRlView = view;
    // Debouncing listener, so rapid repeat taps do not each reach onFilterClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClick(clicked);
      }
    });
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mSortTv = finder.findRequiredViewAsType(source, R.id.tv_sort, "field 'mSortTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_sort, "field 'mSortRl' and method 'onFilterClick'");
    target.mSortRl = finder.castView(view, R.id.rl_sort, "field 'mSortRl'", RelativeLayout.class);
    sortRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClick(clicked);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Held in a local before super.unbind runs and used for all the clearing below.
    T target = this.target;

    super.unbind();

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mFilterTv = null;
    target.mFilterRl = null;
    target.mRefreshLayout = null;
    target.mSortTv = null;
    target.mSortRl = null;
    target.mTvTitle = null;

    // Listeners are removed so the views no longer call into the fragment, and the references are
    // dropped afterwards.
    filterRlView.setOnClickListener(null);
    filterRlView = null;
    sortRlView.setOnClickListener(null);
    sortRlView = null;
  }
}
