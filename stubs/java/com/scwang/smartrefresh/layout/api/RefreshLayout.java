/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * registry serves: the refresh layout as its listeners get it; SmartRefreshLayout passes itself
 * as this to its listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
