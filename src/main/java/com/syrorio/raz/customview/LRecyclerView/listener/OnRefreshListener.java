package com.syrorio.raz.customview.LRecyclerView.listener;

/**
 * Called when the list is pulled down from its top far enough to refresh.
 */
public interface OnRefreshListener {
    /**
     * Called once per pull; no pull calls it again until refreshComplete.
     */
    void onRefresh();
}
