package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BaseView;

/**
 * Marker interface over BaseView for paged screens.
 */
public interface PageViewBase extends BaseView<PagePresenterBase> {
}
