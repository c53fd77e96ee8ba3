package com.syrorio.raz.customview.LRecyclerView.listener;

/**
 * Called when the list has been scrolled to its last item and more items may follow.
 */
public interface OnLoadMoreListener {
    /**
     * Called once per request; the next call waits until refreshComplete or setNoMore.
     */
    void onLoadMore();
}
