/*
 * Stand-in for com.chy.srlibrary (SwipeMenu), a swipe-menu list that no registry serves: the
 * buttons a row of an SMListView reveals when swiped to the left, in order.
 */
package com.chy.srlibrary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
