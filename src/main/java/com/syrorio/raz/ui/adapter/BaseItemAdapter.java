/*
 * Base RecyclerView adapter over its own copy of a list, building every holder as an
 * ItemViewHolder from one layout id. Creating a holder inflates the view and wires up the click
 * listener. Binding skips null entries and otherwise calls bindItemAt, convert and bindItemData in
 * that order; subclasses must implement convert and may override the other two. addData and
 * replaceData change the copy and refresh the whole list.
 */
package com.syrorio.raz.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目主要adapter
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View headerView;
    protected int layoutId;
    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseItemAdapter(Context context, int layoutId, List<T> data){
        // The list is copied, so later changes to the caller's list don't reach the adapter; a
        // null list starts empty.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if(layoutId != 0){
            this.layoutId = layoutId;
        }
    }

    protected View inflateItemView(int layoutResInt,ViewGroup parent){
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        return inflater.inflate(layoutResInt,parent,false);
    }


    protected int getItemViewTypeDefault(int position){
        // The RecyclerView default returns 0, so there is a single view type unless a subclass
        // overrides this.
        return super.getItemViewType(position);
    }
    @Override
    public int getItemViewType(int position) {
       return getItemViewTypeDefault(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent,viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        ItemViewHolder viewHolder = createLayoutViewHolder(parent,viewType);
        // itemClickListener is read here, so holders created before it is set get no click
        // handler.
        bindClickListener(viewHolder);
        return viewHolder;
    }

    protected  void bindItemAt(ItemViewHolder holder,T item,int position){}

    private void bindClickListener(final ItemViewHolder holder){
        if(itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    // NO_POSITION appears while an item is being removed or has not been laid out;
                    // such clicks are dropped.
                    if(position != RecyclerView.NO_POSITION){
                        itemClickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }
    protected ItemViewHolder createLayoutViewHolder(ViewGroup parent,int viewType){
        return newViewHolder(parent,layoutId);
    }

    protected abstract void convert(ItemViewHolder holder,T item);

    protected ItemViewHolder newViewHolder(ViewGroup parent,int layoutId) {

        if (headerView != null) {
            return new ItemViewHolder(context,headerView);
        }
        return new ItemViewHolder(context,inflateItemView(layoutId, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing and leaves the holder's earlier content in place.
        if(data.get(position) != null){
            ItemViewHolder itemHolder = (ItemViewHolder ) holder;
            bindItemAt(itemHolder,data.get(position),position);
            convert(itemHolder, data.get(position));
            bindItemData(itemHolder, data.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if(data.get(position) != null){
            ItemViewHolder itemHolder = (ItemViewHolder ) holder;
            bindItemAt(itemHolder,data.get(position),position);
            convert(itemHolder, data.get(position));
            bindItemData(itemHolder, data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Deprecated
    protected void bindItemData(ItemViewHolder holder,T item) {

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items shift.
        return position;
    }

    /**
     * 添加数据并刷新
     *
     * @param items 数据对象集合
     */
    public void addData(List<T> items) {
        data.addAll(items);
        // A full refresh with no item animations.
        notifyDataSetChanged();
    }

    /**
     * 替换数据设并刷新列表
     *
     * @param items 数据对象集合
     */
    public void replaceData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 条目单击回调
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
    protected OnItemClickListener itemClickListener;
}
