/*
 * View base typed by PresenterBase, closing the pair with PresenterBase.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BaseView;

public interface ViewBase extends BaseView<PresenterBase> { }
