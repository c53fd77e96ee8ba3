/*
 * Caches each child view by id in a SparseArray so findViewById runs once per id per holder, and
 * returns the view cast to the caller's type; setText2 returns the holder so calls can be chained.
 */
package com.syrorio.raz.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 项目主要viewHolder
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    private final Context context;
    public View itemRootView;

    protected ItemViewHolder(Context ctx, View itemView) {
        super(itemView);
        context = ctx;
        views = new SparseArray<>();
        itemRootView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup result is cached too, and since null counts as a miss, the search repeats
        // on the next call.
        if (view == null) {
            view = itemRootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with a ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public ItemViewHolder setText2(int viewId, CharSequence text) {
        TextView ct = getView(viewId);
        ct.setText(text);
        return this;
    }

}
