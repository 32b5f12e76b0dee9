/*
 * Holds the items in a list of its own, seeded from a string-array resource, and binds them to
 * rows. An ItemTouchHelper callback calls onItemMove and onItemDismiss to change the list. The
 * drag listener given in the constructor starts a drag from a row's handle. Each change updates
 * the list first and then notifies the RecyclerView.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.interfaces.ItemTouchHelperAdapter;
import com.ixnoria.icsemathematics.c718.interfaces.ItemTouchHelperViewHolder;
import com.ixnoria.icsemathematics.c718.interfaces.OnStartDragListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the strings of R.array.main_items. A row is dragged by its handle to reorder it and
 * swiped away to remove it.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * This is a copy of the resource array, so moves and removals change only this list, and a new
     * adapter starts again from the resource order.
     */
    private final List<String> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;

    /**
     * dragStartListener is stored and then called from every handle touch.
     */
    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
        mItems.addAll(Arrays.asList(context.getResources().getStringArray(R.array.main_items)));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // position indexes mItems directly, so mItems must already reflect any earlier move or
        // removal.
        holder.textView.setText(mItems.get(position));

        // Touching the handle starts the drag at once, without the long press.
        holder.handleView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            // Returning false does not consume the touch, so the event still goes on to other
            // handling.
            return false;
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // The item is removed before the notify call so that the count the RecyclerView reads
        // afterwards matches. notifyItemRemoved animates just that row instead of rebinding them
        // all.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // This swaps only the two entries; for example, from [A, B, C], a move from 0 to 1 gives
        // [B, A, C]. Returning true tells the touch helper the move took place.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * One row: its text and drag handle. The row turns light grey while it is dragged or swiped.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        final TextView textView;
        final ImageView handleView;

        /**
         * Both views must exist in R.layout.item_main, or the fields are null.
         */
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_item_main);
            handleView = itemView.findViewById(R.id.img_item_handle);
        }

        @Override
        public void onItemSelected() {
            // onItemSelected is called when a drag or swipe begins.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // onItemClear is called when the interaction ends, setting the row back to
            // transparent.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
