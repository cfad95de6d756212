/*
 * Stand-in for com.chy.srlibrary (interfaceutil.SwipeMenuCreatorInterfaceUtil), a swipe-menu list
 * that no registry serves: fills the swipe menu of a new row of an SMListView.
 */
package com.chy.srlibrary.interfaceutil;

import com.chy.srlibrary.SwipeMenu;

public interface SwipeMenuCreatorInterfaceUtil {
    void create(SwipeMenu menu);
}
