/*
 * Stand-in for recyclerview-swipe 1.0.x's SwipeMenuAdapter (com.yanzhenjie.recyclerview.swipe),
 * which the served 1.1.4 no longer has: a RecyclerView adapter whose subclasses make a row's
 * content view (onCreateContentView) and then its holder around it (onCompatCreateViewHolder).
 * It builds its holders itself, so it works on a plain RecyclerView as well as on a
 * SwipeMenuRecyclerView (which adds the swipe menus around the rows).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Makes the content view of a row. */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** Makes the holder of a row around its content view. */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
