/*
 * View type bound to SimplePresenterContract; each names the other.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface SimpleViewContract extends com.welmerel.mvp.BaseView<SimplePresenterContract> {

}
