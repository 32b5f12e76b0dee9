/*
 * Turns ItemTouchHelper events into calls on an ItemTouchHelperAdapter: a move becomes onItemMove
 * with both adapter positions, and a swipe becomes onItemDismiss. When a row is picked up, a
 * holder implementing ItemTouchHelperViewHolder is told through onItemSelected. When it is let go,
 * the holder is told through onItemClear.
 */
package com.ixnoria.icsemathematics.c718.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ixnoria.icsemathematics.c718.interfaces.ItemTouchHelperAdapter;
import com.ixnoria.icsemathematics.c718.interfaces.ItemTouchHelperViewHolder;

/**
 * Rows move by a vertical drag (long press or onStartDrag) and go by a sideways swipe; the
 * adapter hears both, and a holder implementing ItemTouchHelperViewHolder hears when its row is
 * picked up and let go.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * This adapter receives every move and dismissal.
     */
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press anywhere on a row starts a drag, as well as the handle.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags go only up and down. Swipes use START and END, which follow the layout direction.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both positions come from getAdapterPosition. The adapter's return value tells the helper
        // whether the move was applied.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // direction is not used, so a swipe either way dismisses the row.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the state is idle, viewHolder is null, and the instanceof test also filters out
        // null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the drag or swipe is over, after the base class has reset the view.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
