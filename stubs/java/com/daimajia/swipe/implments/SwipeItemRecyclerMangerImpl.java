/*
 * Shadow of com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl from swipelayout 1.2.0
 * (served, but without the bind(View, int) that the app calls): the swipe manager of a
 * RecyclerView adapter (see SwipeItemMangerImpl, which does the work).
 */
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
