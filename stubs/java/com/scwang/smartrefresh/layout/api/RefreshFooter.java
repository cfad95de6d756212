/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), which no
 * registry serves: the view under the list that shows the load-more state. SmartRefreshLayout
 * tells it the state; a footer marked finished means there is nothing more to load.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    int STATE_NONE = 0;
    /** Pulled up, not far enough to load yet. */
    int STATE_PULLING = 1;
    /** Pulled far enough: loading starts on release. */
    int STATE_RELEASE_TO_LOAD = 2;
    int STATE_LOADING = 3;

    View getView();

    /** Shows one of the STATE_ values. */
    void onStateChanged(int state);

    boolean isLoadmoreFinished();
}
