/*
 * Presenter type bound to ExtraViewContract, adding nothing to BasePresenter.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface ExtraPresenterContract extends com.welmerel.mvp.BasePresenter<ExtraViewContract> {

}
