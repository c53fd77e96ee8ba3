package com.syrorio.raz.ui.view;

/**
 * Loading, empty, no-data, network-error and retry states for list screens.
 */
public interface RecycleTitleView extends BaseView {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showNetworkError();

    void showRetry();

    void showNoData();

}
