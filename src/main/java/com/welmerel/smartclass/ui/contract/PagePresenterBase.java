package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;

/**
 * Marker interface over BasePresenter for paged screens.
 */
public interface PagePresenterBase extends BasePresenter<PageViewBase> {
}
