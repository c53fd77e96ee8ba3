/*
 * Presenter type bound to SimpleViewContract, adding nothing to BasePresenter.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface SimplePresenterContract extends com.welmerel.mvp.BasePresenter<SimpleViewContract> {

}
