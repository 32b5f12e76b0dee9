package com.ixnoria.icsemathematics.c718.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a row ask its owner to begin dragging that row.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
