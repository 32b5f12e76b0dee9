package com.ixnoria.icsemathematics.c718.interfaces;

/**
 * Implemented by a list adapter so drag and swipe gestures can reorder or remove its items.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item is moved from one position to another.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The new position of the moved item.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);
}
