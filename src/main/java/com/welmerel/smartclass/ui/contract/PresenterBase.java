/*
 * Presenter base typed by ViewBase, which in turn is typed by PresenterBase.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;

public interface PresenterBase extends BasePresenter<ViewBase> { }
