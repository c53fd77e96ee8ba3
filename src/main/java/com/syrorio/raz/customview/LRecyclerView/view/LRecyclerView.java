/*
 * Watches raw touches for a downward pull that starts at the top, and scroll-state changes for
 * reaching the last item. Each triggers its listener once and sets a flag that blocks repeats
 * until the caller clears it. A refresh also clears noMore, so loading more works again
 * afterwards. The pull is judged only by where the finger went down and where it lifted, not by
 * its path in between.
 */
package com.syrorio.raz.customview.LRecyclerView.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syrorio.raz.customview.LRecyclerView.listener.OnLoadMoreListener;
import com.syrorio.raz.customview.LRecyclerView.listener.OnRefreshListener;
import com.syrorio.raz.util.DeviceUtil;

/**
 * RecyclerView with pull-to-refresh (a drag down of at least 64 dp while at the top) and load-more
 * (scrolling to the last item). Each request stays pending until refreshComplete or setNoMore.
 */
public class LRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * -1 means no gesture is being tracked, so a lift without a recorded press cannot start a
     * refresh.
     */
    private float downY = -1;
    /**
     * Converted from 64 dp once, in the constructor.
     */
    private final float pullDistance;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pullDistance = DeviceUtil.dp2px(getResources(), 64);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Ends a pending refresh or load-more. */
    public void refreshComplete() {
        // Clears both flags, so calling it after a load-more also ends that load-more.
        refreshing = false;
        loadingMore = false;
    }

    /** With true, scrolling to the end asks for no more items until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Either way the pending load-more ends. With false, the next scroll to the end can ask
        // again.
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The list must be unable to scroll up, and the finger must lift at least
                // pullDistance below where it went down. For example, down at 100 and up at 350
                // with a pullDistance of 192 gives 250 ≥ 192, so a refresh starts.
                if (pullRefreshEnabled && refreshListener != null && !refreshing && downY >= 0
                        && !canScrollVertically(-1) && event.getY() - downY >= pullDistance) {
                    refreshing = true;
                    noMore = false;
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still scrolls as usual and pull detection
        // consumes nothing.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checked only when scrolling comes to rest, and skipped while a refresh or a load-more is
        // pending.
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || loadMoreListener == null
                || loadingMore || refreshing || noMore || getAdapter() == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Any other layout manager never triggers a load-more, because the last visible position
        // is read from LinearLayoutManager.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        // An empty list never triggers a load-more. With 20 items, the last one visible at
        // position 19 satisfies 19 ≥ 19 and triggers it.
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }
}
