/*
 * A base RecyclerView adapter that shows one placeholder row when the subclass reports no data,
 * and otherwise passes view types, holders and items through to the subclass. With getDataCount at
 * 0 there is a single row of view type 0, inflated from getLayoutId and kept as footerView.
 * updateFooter shows a progress view in that row while loading, and otherwise a tip with an image,
 * or an error text with the reload icon. Binding looks up the item with getItem and hands it to
 * ItemHolder.bind, with or without payloads.
 */
package com.welmerel.component.paging;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.R;
import com.welmerel.component.util.ViewUtils;

import java.util.List;

public abstract class TipAdapter<T> extends RecyclerView.Adapter {

    private final LayoutInflater inflater;

    /**
     * Set while the adapter is attached to a RecyclerView and cleared on detach.
     */
    private RecyclerView recyclerView;

    /**
     * Gives the type of a data row; getItemViewType reserves 0 for the empty row and uses this
     * method only when there is data.
     */
    public int getItemType(int position) {
        return 1;
    }

    public final ItemHolder<T> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        if (viewType == 0) {
            // Each new empty-row holder replaces footerView, so updateFooter always changes the
            // most recently created one.
            this.footerView = this.inflater.inflate(getLayoutId(), parent, false);
            View footerView = this.footerView;
            if (footerView == null) {
                Intrinsics.throwNpe();
            }

            return new ItemHolder<T>(footerView) {
                @Override
                public void bind(T data, int position) {

                    // Every bind refreshes the row from the current loading and error state.
                    updateFooter();
                }

            };
        } else {
            return createItemHolder(parent, viewType);
        }
    }

    public void bindHolder(ItemHolder<? super T> holder, int position) {
        // With no data the only row is the empty row, so no item is looked up and the holder
        // receives null.
        T data = getDataCount() != 0 ? (T) getItem(position) : null;
        holder.bind(data, position);
    }

    public final void bindHolder(ItemHolder<? super T> holder, int position, List<Object> payloads) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(payloads, "payloads");

        // RecyclerView passes an empty payload list when a full rebind is wanted.
        if (payloads.isEmpty()) {
            bindHolder(holder, position);
        } else {
            T data = getDataCount() != 0 ? (T) getItem(position) : null;
            holder.bind(data, position, payloads);
        }
    }

    public void setLoading(boolean value) {
        // Unchanged values return early, so the footer is redrawn only on a change.
        if (this.loading == value) {
            return;
        }

        this.loading = value;
        updateFooter();
    }

    public abstract ItemHolder<T> createItemHolder(ViewGroup parent, int viewType);

    public abstract T getItem(int position);

    public final T getItemAt(int position) {
        return getItem(position);
    }


    private boolean loading;


    public boolean isLoading() {
        return this.loading;
    }


    private boolean error;


    public boolean isError() {
        return this.error;
    }

    private View footerView;

    protected final View getFooterView() {
        return this.footerView;
    }


    protected int getLayoutId() {
        return layoutId;
    }

    protected int getTipStyle() {
        return tipStyle;
    }

    @Override
    public final int getItemCount() {
        // An empty data set still counts as one row, the empty row.
        return this.getDataCount() == 0 ? 1 : this.getDataCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.getDataCount() == 0 ? 0 : getItemType(position);
    }


    protected String getTipText() {
        return tipText;
    }

    public abstract int getDataCount();

    public void updateFooter() {
        View footerView = this.footerView;
        if (footerView != null) {
            {
                View progressView = footerView.findViewById(R.id.progress);
                Intrinsics.checkExpressionValueIsNotNull(progressView, "findViewById<V>(id).apply(init)");
                // 0 and 8 are View.VISIBLE and View.GONE, so progress and tip are shown in turn,
                // never together.
                progressView.setVisibility(this.isLoading() ? 0 : 8);
            }

            {
                View tip = footerView.findViewById(R.id.tip);
                TextView tipView = (TextView) tip;
                tipView.setVisibility(!this.isLoading() ? 0 : 8);
                // The error state shows fixed text with the ic_reload_accent_24dp icon on the
                // left; otherwise it shows getTipText with the getTipStyle image on top.
                if (this.isError()) {
                    tipView.setText((CharSequence) "重新加载");
                    ViewUtils.setTopDrawable(tipView, 0);
                    ViewUtils.setLeftDrawable(tipView, R.drawable.ic_reload_accent_24dp);
                } else {
                    tipView.setText((CharSequence) this.getTipText());
                    ViewUtils.setLeftDrawable(tipView, 0);
                    ViewUtils.setTopDrawable(tipView, this.getTipStyle());
                }

                Intrinsics.checkExpressionValueIsNotNull(tip, "findViewById<V>(id).apply(init)");
            }
        }
    }

    public final LayoutInflater getInflater() {
        return this.inflater;
    }

    private int layoutId = R.layout.item_empty;

    /**
     * Read once, at construction, from the component bridge.
     */
    private int tipStyle = ComponentLocator.getComponent().getBridge().getEmptyImageRes();

    private String tipText = "还未添加内容";

    public TipAdapter(LayoutInflater layoutInflater) {
        super();
        this.inflater = layoutInflater;
        // The adapter starts in the loading state, so an empty adapter first shows progress
        // instead of the tip.
        this.loading = true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((ItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        this.bindHolder((ItemHolder) holder, position, (List<Object>) payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = (RecyclerView) null;
    }

    /**
     * A base holder that receives the item, or null for rows without one, together with the row's
     * adapter position.
     */
    public static abstract class ItemHolder<T> extends RecyclerView.ViewHolder {

        private static View requireView(View itemView) {
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            return itemView;
        }

        public ItemHolder(View itemView) {

            super(requireView(itemView));
        }

        public abstract void bind(T data, int position);

        /**
         * The default ignores the payloads and does a full bind; subclasses override it to apply
         * partial updates.
         */
        public void bind(T data, int position, List<Object> payloads) {
            Intrinsics.checkParameterIsNotNull(payloads, "payloads");
            this.bind(data, position);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Companion Companion = new Companion(null);
}
