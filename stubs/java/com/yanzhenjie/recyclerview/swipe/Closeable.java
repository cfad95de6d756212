/*
 * Stand-in for recyclerview-swipe 1.0.x's Closeable (com.yanzhenjie.recyclerview.swipe), which
 * the served 1.1.4 no longer has: the open swipe menu a menu click came from, which can be closed.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    /** Closes the menu with its animation. */
    void smoothCloseMenu();
}
