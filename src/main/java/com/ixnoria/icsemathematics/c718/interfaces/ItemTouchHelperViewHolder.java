package com.ixnoria.icsemathematics.c718.interfaces;

/**
 * Lets a row's view holder react when a drag or swipe starts and ends.
 */
public interface ItemTouchHelperViewHolder {
    /**
     * Called when the item starts being moved or swiped.
     */
    void onItemSelected();


    /**
     * Called when the move or swipe of the item has finished.
     */
    void onItemClear();


}
