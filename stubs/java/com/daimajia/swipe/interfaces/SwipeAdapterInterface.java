/*
 * Shadow of com.daimajia.swipe.interfaces.SwipeAdapterInterface from swipelayout 1.2.0 (served, but
 * older than the API the app calls): an adapter whose rows hold a SwipeLayout. Adds
 * notifyDatasetChanged(), which the app's swipe adapters implement and call.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

    /** The id of the SwipeLayout in the row at this position. */
    int getSwipeLayoutResourceId(int position);

    /** Redraws all rows. */
    void notifyDatasetChanged();
}
