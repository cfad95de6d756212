/*
 * Binds a ResourceFragment's views after the superclass binding has run: it fills the target's
 * fields with the required views by id and attaches debounced click listeners to the filter and
 * sort containers. Both containers send their clicks to the same onFilterClick method. The
 * containers are also kept in this object so that unbind can clear the target's fields and detach
 * both listeners.
 */
package cn.edu.pellazo.lcell.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.edu.pellazo.lcell.R;

public class ResourceFragment_ViewBinding<T extends ResourceFragment> extends BaseMainFragment_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listener from this container; sortRlView has the
     * same role for the sort container.
     */
    private View filterRlView;
    private View sortRlView;

    public ResourceFragment_ViewBinding(final T target, Finder finder, Object source) {
        // The superclass binding runs first, and the views below are looked up in the same source.
        super(target, finder, source);

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rlv_resource, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLl = finder.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmptyLl'", LinearLayout.class);
        target.mFilterTv = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'mFilterTv'", TextView.class);
        // The same view becomes both a field and a click source, so it is found once and then
        // cast; if it is missing, the error message names both the field and the method.
        View view = finder.findRequiredView(source, R.id.rl_filter, "field 'mFilterRl' and method 'onFilterClick'");
        target.mFilterRl = finder.castView(view, R.id.rl_filter, "field 'mFilterRl'", RelativeLayout.class);
        filterRlView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession,
        // so a burst of taps leads to a single onFilterClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFilterClick(clickedView);
            }
        });
        target.mEmptyTv = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTv'", TextView.class);
        target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // The sort container is also routed to onFilterClick, so that handler has to tell filter
        // from sort by the view it is given.
        view = finder.findRequiredView(source, R.id.rl_sort, "field 'mSortRl' and method 'onFilterClick'");
        target.mSortRl = finder.castView(view, R.id.rl_sort, "field 'mSortRl'", RelativeLayout.class);
        sortRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFilterClick(clickedView);
            }
        });
        target.mSortTv = finder.findRequiredViewAsType(source, R.id.tv_sort, "field 'mSortTv'", TextView.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, so the fields below are cleared on
        // that object whatever the superclass does with its own reference.
        T target = this.target;

        super.unbind();

        target.mRecyclerView = null;
        target.mEmptyLl = null;
        target.mFilterTv = null;
        target.mFilterRl = null;
        target.mEmptyTv = null;
        target.mRefreshLayout = null;
        target.mSortRl = null;
        target.mSortTv = null;
        target.mTvTitle = null;

        // Detaching the listeners releases the anonymous listeners, which capture the target,
        // before the view references are dropped.
        filterRlView.setOnClickListener(null);
        filterRlView = null;
        sortRlView.setOnClickListener(null);
        sortRlView = null;
    }
}
