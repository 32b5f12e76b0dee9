/*
 * Shows a vertical list whose rows can be reordered by dragging. The view is a bare RecyclerView
 * built in code. onViewCreated then gives it a RecyclerListAdapter, a linear layout manager and an
 * ItemTouchHelper driven by a SimpleItemTouchHelperCallback that wraps the same adapter. The
 * fragment passes itself to the adapter as the OnStartDragListener, so the adapter can begin a
 * drag by calling onStartDrag.
 */
package com.ixnoria.icsemathematics.c718.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnoria.icsemathematics.c718.adapter.RecyclerListAdapter;
import com.ixnoria.icsemathematics.c718.helper.SimpleItemTouchHelperCallback;
import com.ixnoria.icsemathematics.c718.interfaces.OnStartDragListener;

import java.util.ArrayList;

public class RecyclerListFragment extends Fragment implements OnStartDragListener {

    // drag & drop recycler view
    private ItemTouchHelper mItemTouchHelper;

    ArrayList<String> questList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // container must be non-null, which holds when the fragment is added into a layout
        // container; its context builds the list.
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerListAdapter adapter = new RecyclerListAdapter(getActivity(), this);

        // The cast holds because onCreateView returns the RecyclerView itself as the root view.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The callback wraps the same adapter instance that the list displays.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    // drag & drop
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is assigned only in onViewCreated, so a drag can start only after the
        // view exists.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
