package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Contract for resetting settings; the view has no methods.
 */
@h_2
public interface ResetContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView {

    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 重置设置
         */
        public void reset();
    }

}
