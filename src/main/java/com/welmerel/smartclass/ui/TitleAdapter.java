/*
 * RecyclerView adapter that hands item count and binding to a SelectionHelper and itself only
 * creates views, inflating one text-item layout for every view type. The helper must be set before
 * the list asks for its count or binds rows. Each holder exposes its TextView so the helper can
 * fill it.
 */
package com.welmerel.smartclass.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.R;

public final class TitleAdapter<T> extends RecyclerView.Adapter {
    /**
     * Public and mutable; it stays null until set, and getItemCount and binding both dereference
     * it.
     */
    public SelectionHelper<T> wrapper;
    
    public final SelectionHelper<T> getWrapper() {
        return wrapper;
    }
    
    public final void setWrapper(SelectionHelper<T> wrapper) {
        this.wrapper = wrapper;
    }
    
    public void bindTitleViewHolder(TitleViewHolder h, int position) {
        wrapper.onBindViewHolder(h, position);
    }
    
    public TitleViewHolder createTitleViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; viewType is
        // ignored, so all rows share this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_txt, parent, false);
        return new TitleViewHolder(view);
    }
    
    @java.lang.Override()
    public int getItemCount() {
        return wrapper.getItemCount();
    }
    
    public TitleAdapter() {
        super();
    }
    
    @java.lang.Override()
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }
    
    @java.lang.Override()
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns TitleViewHolder.
        bindTitleViewHolder((TitleViewHolder) holder, position);
    }
    
    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        
        public final TextView getTitleView() {
            return titleView;
        }
        
        public TitleViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding does not repeat findViewById.
            titleView = (TextView) itemView.findViewById(R.id.text_item);
        }
    }
}
