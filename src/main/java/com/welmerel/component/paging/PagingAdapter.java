/*
 * Turns a RecyclerView into a windowed, paged list. items holds the loaded slice and headRemaining
 * counts the unloaded items in front of it; loading rows (view type 1) sit at position 0 while
 * headRemaining is positive and after the last item while more may follow. Binding a loading row
 * calls loadPrevious or loadNext, which use the subclass's cancelLoads and loadRange, and the
 * subclass answers through onDataLoaded, onLoadCompleted or onLoadError. currentTask records the
 * range in flight, so repeated binds of the same row don't restart it. Adapter positions are one
 * higher than data positions whenever the head row exists.
 */
package com.welmerel.component.paging;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.welmerel.component.R;
import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.Utils;
import com.welmerel.component.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingAdapter<T> extends TipAdapter {

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    private List<T> items;

    public final List<T> getItems() {
        return items;
    }

    protected final List<T> getMutableItems() {
        return items;
    }

    private String key;

    protected String getKey() {
        return key;
    }

    private boolean loading2;

    @Override
    public final boolean isLoading() {
        return loading2;
    }

    /**
     * Data rows must use view types from 2 up, because TipAdapter uses 0 for the empty row and
     * this class uses 1 for loading rows.
     */
    @IntRange(from = 2L)
    public int getDataType(int position) {
        return 2;
    }


    /**
     * The range of the last request, with success and error flags set as its outcome arrives; it
     * is compared by value to decide whether a new request is needed.
     */
    private PagingAdapter.TaskKey currentTask;
    // count of items in front of the loaded ones that are not loaded
    private int headRemaining;
    // set once a page came back short or missing, so no more pages follow
    private boolean reachedEnd;
    /**
     * The size of the whole list, fixed when the end is reached; getDataCount compares it with
     * headRemaining plus items.size() to tell whether items past the loaded slice remain.
     */
    private int totalCount;
    /**
     * True from reload until the next result or error, so that the first page replaces the old
     * items instead of being appended.
     */
    private boolean reloading;
    /**
     * The item view of the most recently bound loading row, which is the only view
     * updateLoadingView changes.
     */
    private View rootView;

    public abstract ItemHolder<T> createDataHolder(ViewGroup parent, int viewType);

    /**
     * The default loading row. Its LoadingHolder registers the view as rootView on bind, and the
     * layout provides the loading and retry views that updateLoadingView toggles.
     */
    protected ItemHolder<T> createLoadingHolder(ViewGroup parent) {

        View view = this.getInflater().inflate(R.layout.item_loading, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "v");
        return (ItemHolder) (new LoadingHolder(view));
    }

    @Override
    public final ItemHolder<T> createItemHolder(ViewGroup parent, int viewType) {
        // View type 0 does not arrive here, because TipAdapter.createHolder builds the empty row
        // itself.
        if (viewType == 1) {
            return this.createLoadingHolder(parent);
        }
        return this.createDataHolder(parent, viewType);
    }

    @Override
    public final int getDataCount() {
        // Counts rows, loading rows included. Example: 40 items with headRemaining 10 and the end
        // not reached gives 42 (head row, 40 items, tail row). Once the end is reached with
        // totalCount 50, tail is 50 >= 50, so the tail row is dropped and the count is 41. A
        // result of 0 (end reached, nothing loaded) lets TipAdapter show its empty row.
        int tail;
        if (this.reachedEnd) {
            tail = this.headRemaining + items.size();
            if (this.headRemaining == 0) {
                return tail >= this.totalCount ? items.size() : items.size() + 1;
            } else {
                return tail >= this.totalCount ? items.size() + 1 : items.size() + 2;
            }
        } else if (items.isEmpty()) {
            // Nothing is loaded yet, so there is a single loading row, and binding it requests the
            // first page.
            return 1;
        } else {
            return this.headRemaining > 0 ? items.size() + 2 : items.size() + 1;
        }
    }

    public PagingAdapter(LayoutInflater layoutInflater) {
        super(requireInflater(layoutInflater));

        this.pageSize = 20;
        // While maxItemCount is Integer.MAX_VALUE, trimHead and trimTail remove nothing.
        this.maxItemCount = Integer.MAX_VALUE;
        this.reloadCallback = NoOpAction.INSTANCE;
        this.items = new ArrayList<T>();
        this.key = "";
        // Mask 28 sets bits 4, 8 and 16, so this placeholder has no success or error flag and an
        // empty key; the null key is replaced before the constructor checks it.
        this.currentTask = new PagingAdapter.TaskKey(0, 0, false, false, null, 28, null);
    }

    private static LayoutInflater requireInflater(LayoutInflater layoutInflater) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
        return layoutInflater;
    }

    protected abstract void loadRange(int start, int limit);

    protected abstract void cancelLoads();

    /**
     * Mask 12 defaults only success and error to false, so a key made here stops equalling
     * currentTask once that task records a success or an error, which lets a finished or failed
     * range be requested again.
     */
    private PagingAdapter.TaskKey newTaskKey(int index, int limit) {
        return new PagingAdapter.TaskKey(index, limit,
            false, false, this.getKey(), 12, null);
    }

    /**
     * Removes items beyond maxItemCount from the end after a prepend; the removed range starts one
     * row later while the head loading row holds position 0. Example: with a limit of 100, 110
     * items and a head row, 10 rows are removed from position 101.
     */
    private void trimTail() {
        if (items.size() > maxItemCount) {
            int size = items.size() - maxItemCount;
            Utils.removeLast(items, size);
            this.notifyItemRangeRemoved(this.headRemaining > 0 ? maxItemCount + 1 : maxItemCount, size);
        }
    }

    /**
     * A hook called after every delivered page with currentTask's range, even when data is null or
     * empty.
     */
    protected void onPageLoaded(int start, int limit, List<? extends T> data) {
    }

    private void prependPage(List<? extends T> data) {
        if (data != null && !data.isEmpty()) {
            items.addAll(0, data);
            // Inserting starts at position 1 because the head loading row stays at 0 until
            // headRemaining reaches zero.
            this.notifyItemRangeInserted(1, data.size());
            this.headRemaining -= data.size();
            // The value is clamped in case the page returned more items than were missing.
            if (this.headRemaining < 0) {
                this.headRemaining = 0;
            }

            if (this.headRemaining == 0) {
                this.notifyItemRemoved(0);
            }

            this.trimTail();
        } else {
            // An empty page before the slice means nothing exists there, so the head row is
            // dropped and the slice is taken to start at index 0.
            this.headRemaining = 0;
            this.notifyItemRemoved(0);
        }

    }

    private void appendPage(List<? extends T> data) {

        // The end is reached on a null page, or on a page shorter than pageSize unless
        // ignorePageSize is set; forceEnd makes every page the last one. Example: with pageSize
        // 20, a page of 7 ends the list.
        this.reachedEnd = this.forceEnd || (data == null || !this.ignorePageSize && data.size() < this.getPageSize());

        if (this.reachedEnd) {
            // Example: headRemaining 0, 40 items and a final page of 7 give a totalCount of 47.
            this.totalCount = this.headRemaining + items.size() + (data != null ? data.size() : 0);
        }

        // This is the adapter position of the tail loading row before the new items are added: 0
        // for an empty list, otherwise after the items and any head row.
        int position = 0;
        if (!items.isEmpty()) {
            position = this.headRemaining > 0 ? items.size() + 1 : items.size();
        }

        if (data != null && !data.isEmpty()) {
            items.addAll(data);
            // The old loading row is reused as the first new item; the remaining items, plus a
            // new loading row while more pages follow, are inserted after it.
            this.notifyItemChanged(position);
            if (!this.reachedEnd) {
                this.notifyItemRangeInserted(position + 1, data.size());
            } else if (data.size() > 1) {
                this.notifyItemRangeInserted(position + 1, data.size() - 1);
            }

            // Appending trims from the front, just as prependPage trims the tail.
            this.trimHead();
        } else {
            // An empty page only removes the tail loading row.
            this.notifyItemRemoved(position);
        }
    }

    /**
     * Switches the current loading row between the spinner (error false) and the retry view (error
     * true); 0 and 8 are View.VISIBLE and View.GONE. In the error state the whole row becomes the
     * retry button.
     */
    private void updateLoadingView(final boolean error) {
        final View root = this.rootView;
        if (root != null) {
            {
                View loadingView = root.findViewById(R.id.loading);
                Intrinsics.checkExpressionValueIsNotNull(loadingView, "findViewById<V>(id).apply(init)");
                loadingView.setVisibility(!error ? 0 : 8);
            }

            {
                View retryView = root.findViewById(R.id.retry);
                Intrinsics.checkExpressionValueIsNotNull(retryView, "findViewById<V>(id).apply(init)");
                retryView.setVisibility(!error ? 8 : 0);
            }

            final class RetryClick extends Lambda implements Function1 {
                public RetryClick() {
                    super(1);
                }

                @Override
                public Object invoke(Object view) {
                    this.onView((View) view);
                    return Unit.INSTANCE;
                }

                public final void onView(View it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");

                    View loadingView = root.findViewById(R.id.loading);
                    Intrinsics.checkExpressionValueIsNotNull(loadingView, "findViewById<V>(id).apply(init)");
                    loadingView.setVisibility(0);

                    View retryView = root.findViewById(R.id.retry);
                    Intrinsics.checkExpressionValueIsNotNull(retryView, "findViewById<V>(id).apply(init)");
                    retryView.setVisibility(8);

                    ViewUtils.setOnClick(root, (Function1) NoOpViewAction.INSTANCE);
                    // retry reissues currentTask's range only if that task is still marked as
                    // failed.
                    PagingAdapter.this.retry();
                }

            }

            ViewUtils.setOnClick(root, (Function1) (error ? new RetryClick() : NoOpViewAction2.INSTANCE));
        }

    }

    private int maxItemCount;

    /**
     * Position 0 maps to -1 while the head row exists, and bindHolder uses that to recognize the
     * head loading row.
     */
    private int toDataPosition(int position) {
        return this.headRemaining > 0 ? position - 1 : position;
    }

    private int toAdapterIndex(int index) {
        return this.toAdapterPosition(index);
    }

    /**
     * Removes items beyond maxItemCount from the front after an append and adds their count to
     * headRemaining. Without a head row, the first removed item's row becomes the head loading
     * row, so only size-1 rows are removed: an excess of 5 changes row 0 and removes rows 1 to 4.
     */
    private void trimHead() {
        if (items.size() > maxItemCount) {
            int size = items.size() - maxItemCount;
            Utils.removeFirst(items, size);
            int remain = this.headRemaining;
            this.headRemaining = remain + size;
            if (remain == 0) {
                if (size > 1) {
                    this.notifyItemRangeRemoved(1, size - 1);
                }

                this.notifyItemChanged(0);
            } else {
                this.notifyItemRangeRemoved(1, size);
            }
        }

    }

    /**
     * Requests the page just before the slice, at most pageSize long: headRemaining 30 with
     * pageSize 20 loads 10 to 29, and headRemaining 5 loads 0 to 4. If currentTask is equal, that
     * range is still pending without an outcome, so the request is not restarted.
     */
    private void loadPrevious() {
        int remain = this.headRemaining;
        if (remain == 0) {
            return;
        }

        int limit = this.headRemaining - this.getPageSize() < 0 ? this.headRemaining : this.getPageSize();
        int start = this.headRemaining - limit;

        TaskKey nextKey = this.newTaskKey(start, limit);
        if (Intrinsics.areEqual(nextKey, this.currentTask)) {
            return;
        }
        this.cancelLoads();
        this.currentTask = nextKey;
        this.loadRange(start, limit);
    }

    private void loadNext() {
        // The start counts the unloaded head, so every range is given in positions of the whole
        // list.
        final int start = this.headRemaining + items.size();
        TaskKey nextKey = this.newTaskKey(start, this.getPageSize());
        if (Intrinsics.areEqual(nextKey, this.currentTask)) {
            return;
        }
        this.cancelLoads();
        this.currentTask = nextKey;
        this.loadRange(start, this.getPageSize());
    }

    /**
     * Clears the loaded data and the end state; callers notify the RecyclerView themselves.
     */
    private void reset() {
        items.clear();
        this.headRemaining = 0;
        this.reachedEnd = false;
        this.totalCount = 0;
    }

    @Override
    public final void bindHolder(ItemHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Binding a loading row is what drives paging. A row at data position below 0 is the head
        // row and loads backwards; any other loading row, or any row when the list is empty, loads
        // forwards.
        if (this.getItemViewType(position) == 1) {
            if (this.toDataPosition(position) < 0 && !items.isEmpty()) {
                this.loadPrevious();
            } else {
                this.loadNext();
            }

            holder.bind(null, position);
        } else {
            super.bindHolder(holder, position);
        }
    }

    /**
     * A page whose start lies inside the unloaded head is prepended and any other is appended.
     * During a reload the old items are discarded first, so with reload(false) they stay on screen
     * until this point.
     */
    protected final void onDataLoaded(List<? extends T> data) {
        if (this.reloading) {
            this.reset();
            this.notifyDataSetChanged();
            this.appendPage(data);
        } else if (this.currentTask.getStartIndex() < this.headRemaining) {
            this.prependPage(data);
        } else {
            this.appendPage(data);
        }

        this.onPageLoaded(this.currentTask.getStart(), this.currentTask.getLimit(), data);
    }

    private boolean forceEnd;
    private boolean ignorePageSize;

    public void updateItem(int index, int adapterIndex) {
    }

    /**
     * Only stores the flag that isLoading reads; unlike TipAdapter.setLoading, it does not refresh
     * the footer.
     */
    @Override
    public final void setLoading(boolean value) {
        this.loading2 = value;
    }

    public final void insertItem(int index, T item) {
        // index may equal items.size() to append; any other out-of-range index is ignored without
        // a notification.
        if (index >= 0 && index <= items.size()) {
            items.add(index, item);
            this.notifyItemInserted(this.toAdapterIndex(index));
        }
    }

    protected final void onLoadError() {
        // Marking the task failed enables retry and makes the next newTaskKey for this range
        // unequal to currentTask.
        this.currentTask.setError(true);
        this.updateLoadingView(true);
        if (this.reloading) {
            // The reload callback runs on failure as well as on completion.
            this.reloadCallback.invoke();
        }

        this.reloading = false;
    }

    protected final void onLoadCompleted() {
        this.currentTask.setSuccess(true);
        if (this.reloading) {
            this.reloadCallback.invoke();
        }

        this.reloading = false;
    }

    /**
     * Reloads the failed range with the same start and limit. Clearing the error flag first lets
     * new requests for that range match currentTask again while it runs.
     */
    protected final void retry() {
        if (!this.currentTask.isError()) {
            return;
        }
        this.currentTask.setError(false);
        PagingAdapter.TaskKey task = this.currentTask;
        this.loadRange(task.getStartIndex(), task.getLimitIndex());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((ItemHolder) holder, position);
    }

    private final class LoadingHolder<T> extends ItemHolder<T> {

        public LoadingHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bind(T item, int position) {
            // Registers this row as the one updateLoadingView acts on, then shows the spinner.
            PagingAdapter.this.rootView = this.itemView;
            PagingAdapter.this.updateLoadingView(false);
        }

    }

    /**
     * Restarts from index 0, and returns early when a first-page request with the same key is
     * still pending. With clear the list empties at once; otherwise the old items remain until
     * onDataLoaded replaces them.
     */
    public final void reload(boolean clear) {
        PagingAdapter.TaskKey nextKey = this.newTaskKey(0, this.getPageSize());
        Logger2.debug$default(null, Utils.describe(nextKey), null, 5, null);
        if (Intrinsics.areEqual(nextKey, this.currentTask)) {
            return;
        }
        this.updateLoadingView(false);
        this.cancelLoads();
        this.currentTask = nextKey;
        this.reloading = true;
        if (clear) {
            this.reset();
            this.notifyDataSetChanged();
        }

        this.loadRange(0, this.getPageSize());
    }

    public final int toAdapterPosition(int dataPosition) {
        return this.headRemaining > 0 ? dataPosition + 1 : dataPosition;
    }

    @Override
    public final T getItem(int position) {
        int dataPos = this.toDataPosition(position);
        // Loading rows, including the head row, return null.
        return dataPos < items.size() && dataPos >= 0 ? (T) items.get(dataPos) : null;
    }

    @Override
    public final int getItemType(int position) {
        int dataPos = this.toDataPosition(position);
        // Rows outside the loaded slice are loading rows of type 1.
        return dataPos >= 0 && dataPos < items.size() ? this.getDataType(position) : 1;
    }


    /**
     * A value object for a requested range. equals and hashCode cover all five fields, including
     * the mutable success and error flags, so a key stops matching new requests once an outcome is
     * recorded.
     */
    private static final class TaskKey {
        private final int start;
        private final int limit;
        private String key;
        private boolean success;
        private boolean error;

        public TaskKey(int start, int limit, boolean success, boolean error, String key) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            this.start = start;
            this.limit = limit;
            this.success = success;
            this.error = error;
            this.key = key;
        }

        public final int getStart() {
            return this.start;
        }

        public final int getLimit() {
            return this.limit;
        }

        public final boolean isError() {
            return this.error;
        }

        public final void setError(boolean value) {
            this.error = value;
        }

        /**
         * Returns the same values as getStart and getLimit.
         */
        public final int getStartIndex() {
            return this.start;
        }

        public final int getLimitIndex() {
            return this.limit;
        }

        public final void setSuccess(boolean value) {
            this.success = value;
        }

        @Override
        public String toString() {
            return "TaskKey(start=" + this.start + ", limit=" + this.limit + ", isSuccess=" + this.success + ", isError=" + this.error + ", key=" + this.key + ")";
        }

        @Override
        public int hashCode() {
            return (((this.start * 31 + this.limit) * 31 + (this.success ? 1 : 0)) * 31 + (this.error ? 1 : 0)) * 31 + (this.key != null ? this.key.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PagingAdapter.TaskKey) {
                    PagingAdapter.TaskKey that = (PagingAdapter.TaskKey) other;
                    if (this.start == that.start
                        && this.limit == that.limit
                        && this.success == that.success
                        && this.error == that.error && Intrinsics.areEqual(this.key, that.key)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        // bits 4, 8 and 16 of mask select the defaults for success, error and key
        public TaskKey(int start, int limit, boolean success, boolean error, String key, int mask, DefaultConstructorMarker marker) {
            this(start, limit,
                (mask & 4) != 0 ? false : success,
                (mask & 8) != 0 ? false : error,
                (mask & 16) != 0 ? "" : key);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Invoked once a reload completes or fails; it defaults to NoOpAction.
     */
    private Function0<Unit> reloadCallback;

    public static final Companion Companion = new Companion(null);
}
