/*
 * Pairs a view with no methods of its own with a presenter whose one method resets settings.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface ResetContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {

    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 重置设置
         */
        public void reset();
    }

}
