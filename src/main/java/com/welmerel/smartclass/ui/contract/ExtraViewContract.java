/*
 * View type bound to ExtraPresenterContract; each names the other.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface ExtraViewContract extends com.welmerel.mvp.BaseView<ExtraPresenterContract> {

}
