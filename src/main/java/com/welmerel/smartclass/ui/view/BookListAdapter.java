/*
 * Feeds a RecyclerView a paged list of books followed by a footer row that either loads the next
 * page or offers a retry. Binding the footer calls the subclass's loadPage with a fresh callback
 * keyed by getKeyPrefix and the current page. The callback then appends the results and advances
 * the page, or marks the load as failed, and refreshes the list. The shared fields books, page,
 * hasMore, loadFailed and requestKey decide the item count, the view types and whether the footer
 * exists. Subclasses supply the key prefix and the loading call, and may override the row layout,
 * binding, opening and the empty-state hook.
 */
package com.welmerel.smartclass.ui.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrorio.raz.entity.BookBean;
import com.syrorio.raz.interfacer.ApiListener;
import com.syrorio.raz.ui.activity.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    private static final String TAG = "SnowlandBookListAdapter";

    /**
     * Sentinel meaning no request is current; reset stores it so results arriving before the
     * footer issues a new request fail the key check in handleResult.
     */
    private static String EMPTY_KEY = "empty";

    /**
     * 存放书籍级别和年级的对应关系
     */
    private final Map<Integer, String> levelGrades;

    /**
     * 当前书籍分页数
     */
    private int page;

    /**
     * Cleared once a page comes back empty or null; together with loadFailed it decides whether
     * the footer row exists.
     */
    private boolean hasMore = true;

    private final List<BookBean> books;

    /**
     * Set by onError and cleared by a matching result or a retry tap; while true the footer shows
     * its failure view instead of loading.
     */
    private boolean loadFailed;

    private final BookListCallback callback = new BookListCallback();

    /**
     * Receives one page request's outcome; each request from the footer gets its own instance
     * carrying that request's key.
     */
    public final class BookListCallback implements ApiListener<List<BookBean>> {

        public String key;

        public final void setKey(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(List<BookBean> data) {
            handleResult(data);
        }

        @Override
        public void onError(String message) {
            // Marks the failure without a key check; the refresh rebinds the footer into its retry
            // state.
            loadFailed = true;
            notifyDataSetChanged();
        }

        public void handleResult(List<? extends BookBean> result) {
            // 忽略过期请求的结果
            if (!TextUtils.equals(requestKey, key))
                return;
            loadFailed = false;
            // Example: page 2 returns five books, so page becomes 3 and the list grows by five; an
            // empty or null page instead ends paging, so getItemCount stops adding the footer.
            if (result == null || result.isEmpty()) {
                hasMore = false;
            } else {
                page++;
                books.addAll(result);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Key of the latest request issued from the footer; only a callback holding the same key may
     * change the list.
     */
    private String requestKey = EMPTY_KEY;

    /**
     * page is the first page number the footer will request; the list starts empty with hasMore
     * true, so the first layout shows only the footer and triggers that load.
     */
    public BookListAdapter(Map<Integer, String> levelGradeMap, int page) {
        levelGrades = levelGradeMap;
        this.page = page;
        this.hasMore = true;
        this.books = new ArrayList<>();
    }

    /**
     * 拼接请求数据的前缀，拼接后格式：[keyPrefix]|[page]
     */
    public abstract String getKeyPrefix();

    /**
     * 请求分页数据
     */
    public abstract void loadPage(int page, ApiListener<List<BookBean>> callback);

    /**
     * Doubles as the view type: orientation 1 picks one item layout, any other value the other,
     * and onCreateViewHolder inflates the returned id directly.
     */
    public int getLayoutResId(int position) {
        BookBean data = books.get(position);
        return data.orientation == 1 ? R.layout.snowland_book_list_item_v : R.layout.snowland_book_list_item_h;
    }

    /**
     * 打开课本详情
     */
    public void openBook(View v, BookBean data) {
        BookDetailActivity.actionLaunch(v.getContext(), data.bid, data.orientation);
    }

    /**
     * 绑定书籍数据
     */
    public void bindBookItem(BookViewHolder holder, int position) {
        BookBean bean = books.get(position);

        holder.getTitle().setText(bean.book_name);
        holder.getCover().setImageURI(bean.pic);
        holder.getNewOnline().setVisibility(bean.is_new == 1 ? View.VISIBLE : View.GONE);
        holder.getLock().setVisibility(bean.is_locked == 1 ? View.VISIBLE : View.GONE);

        // Grade text is looked up by the book's cid; a cid missing from the map yields null.
        holder.getGrade().setText(levelGrades.get(bean.cid));
        holder.getLevel().setText(bean.cat_name);
        // Falls back to a fixed placeholder when the theme is null or empty.
        holder.getSubjects().setText(TextUtils.isEmpty(bean.theme) ? "无" : bean.theme);
        holder.getReadCount().setText(String.valueOf(bean.words_num));

        // The bean tag is what lets onClick tell a book row from the footer.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * 通知当前列表是否为空
     */
    public void onEmptyStateChanged(boolean empty) {
    }

    /**
     * 重置分页数据
     */
    public final void reset() {
        // Back at page 1 with hasMore true the count becomes 1, so the refresh binds the footer,
        // which requests page 1 again.
        hasMore = true;
        page = 1;
        books.clear();
        requestKey = EMPTY_KEY;
        notifyDataSetChanged();
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPage() {
        return page;
    }

    @Override
    public int getItemCount() {
        // Adds one footer row unless paging has ended with no failure pending. Example: 20 books
        // with hasMore true give 21; after an empty page they give 20; no books and no more pages
        // give 0, which is reported to onEmptyStateChanged on every call.
        int count = !hasMore && !loadFailed ? books.size() : books.size() + 1;
        onEmptyStateChanged(count == 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index books.size(), just after the last book.
        return position == books.size() ? R.layout.snowland_item_loading : getLayoutResId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            View itemView;
            // In the failure state the footer becomes clickable; onClick finds no BookBean tag on
            // it, clears loadFailed and refreshes, which rebinds the footer into the loading
            // branch.
            if (loadFailed) {
                ((LoadingViewHolder) holder).getProgressBar().setVisibility(View.INVISIBLE);
                ((LoadingViewHolder) holder).getLoadFailView().setVisibility(View.VISIBLE);
                itemView = holder.itemView;
                itemView.setOnClickListener(this);
            } else {
                // Example: prefix "abc" at page 3 gives the key "abc|3"; the new callback carries
                // it so handleResult can reject its result once requestKey has moved on.
                requestKey = getKeyPrefix() + "|" + page;
                BookListCallback callback = new BookListCallback();
                callback.setKey(requestKey);

                loadPage(page, callback);

                ((LoadingViewHolder) holder).getProgressBar().setVisibility(View.VISIBLE);
                ((LoadingViewHolder) holder).getLoadFailView().setVisibility(View.INVISIBLE);
                itemView = holder.itemView;
                // Removing the listener makes taps on the footer do nothing while a load is
                // showing.
                itemView.setOnClickListener(null);
            }
        } else if (holder instanceof BookViewHolder) {
            bindBookItem((BookViewHolder) holder, position);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Any clicked view without a BookBean tag is treated as the footer's retry tap.
        BookBean data = tag instanceof BookBean ? (BookBean) tag : null;
        if (data != null) {
            openBook(v, data);
        } else {
            loadFailed = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(viewType, parent, false);
        // viewType is a layout id, so it is inflated as is; any id other than the loading layout
        // gets a book holder.
        return viewType == R.layout.snowland_item_loading ? new LoadingViewHolder(v) : new BookViewHolder(viewType, v);
    }

    /**
     * Caches a book row's child views, looked up once when the row is inflated.
     */
    public static final class BookViewHolder extends RecyclerView.ViewHolder {

        private final int type;

        private final TextView title;

        private final SimpleDraweeView cover;

        private final View newOnline;

        private final View lock;

        private final TextView grade;

        private final TextView level;

        private final TextView subjects;

        private final TextView readCount;

        public BookViewHolder(int type, View itemView) {
            super(itemView);
            this.type = type;
            title = this.itemView.findViewById(io.engine.R.id.title);
            cover = this.itemView.findViewById(R.id.cover);
            newOnline = this.itemView.findViewById(R.id.new_online);
            lock = this.itemView.findViewById(R.id.lock);
            grade = this.itemView.findViewById(R.id.grade);
            level = this.itemView.findViewById(R.id.level);
            subjects = this.itemView.findViewById(R.id.subjects);
            readCount = this.itemView.findViewById(R.id.read_count);
        }

        public TextView getTitle() {
            return title;
        }

        public SimpleDraweeView getCover() {
            return cover;
        }

        public View getNewOnline() {
            return newOnline;
        }

        public View getLock() {
            return lock;
        }

        public TextView getGrade() {
            return grade;
        }

        public TextView getLevel() {
            return level;
        }

        public TextView getSubjects() {
            return subjects;
        }

        public TextView getReadCount() {
            return readCount;
        }
    }

    /**
     * 底部加载ViewHolder
     */
    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;

        private final TextView loadFailView;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = this.itemView.findViewById(com.pelmetor.widget.R.id.loading);
            loadFailView = this.itemView.findViewById(R.id.load_more_load_fail_view);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public TextView getLoadFailView() {
            return loadFailView;
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
