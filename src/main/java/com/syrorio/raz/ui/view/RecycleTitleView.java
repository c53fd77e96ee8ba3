package com.syrorio.raz.ui.view;

/**
 * Load start and finish, loading, empty, error and content states for list screens.
 */
public interface RecycleTitleView extends BaseView {

    void onLoadStart();

    void hideLoading();

    void showEmpty();

    void showError();

    void showContent();

    void onLoadFinish();

}
