/*
 * Passes view creation, binding, view types and the item count straight to the wrapped adapter, so
 * positions in the wrapper and in the wrapped adapter are the same. An observer registered in the
 * constructor raises each change notice from the wrapped adapter again on the wrapper, so a
 * RecyclerView showing the wrapper sees it. Moves are passed on as a full data change.
 */
package com.syrorio.raz.customview.LRecyclerView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter an LRecyclerView shows: it hands every item to the wrapped adapter and passes the
 * wrapped adapter's change notices on.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter innerAdapter;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Only change notices raised after this registration reach the wrapper. Notices raised on
        // the wrapper itself are not sent back to the wrapped adapter.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The payload form of this callback falls through to this one by default, so
                // payloads are dropped and the items are rebound in full.
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved moves one item from one position to another, so a move of a
                // range cannot be relayed as it is.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw call needs no cast, because every holder bound here was created by the same
        // wrapped adapter for this position's view type.
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount();
    }
}
