/*
 * Stand-in for recyclerview-swipe 1.0.x's OnSwipeMenuItemClickListener
 * (com.yanzhenjie.recyclerview.swipe), which the served 1.1.4 replaced by SwipeMenuItemClickListener:
 * told which menu button of which row was tapped. As a SwipeMenuItemClickListener it can be
 * given to the 1.1.4 SwipeMenuRecyclerView, which passes a SwipeMenuBridge; that is turned into
 * the older arguments.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener extends SwipeMenuItemClickListener {

    /**
     * closeable: closes the menu; adapterPosition: the row; menuPosition: the button in the menu;
     * direction: SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

    @Override
    default void onItemClick(final SwipeMenuBridge menuBridge) {
        onItemClick(new Closeable() {
            @Override
            public void smoothCloseMenu() {
                menuBridge.closeMenu();
            }
        }, menuBridge.getAdapterPosition(), menuBridge.getPosition(), menuBridge.getDirection());
    }
}
