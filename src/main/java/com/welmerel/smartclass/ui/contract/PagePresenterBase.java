package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;

/**
 * Marker interface over the raw BasePresenter for paged screens.
 */
public interface PagePresenterBase extends BasePresenter {
}
