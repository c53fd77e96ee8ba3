package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Playback contract; its view is raw BaseView with no methods.
 */
@h_2
public interface PlaybackContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView {

    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Length of the current media; the unit depends on the implementation.
         */
        public long getDuration();

        /**
         * 显示提示信息
         *
         * @param message 提示
         */
        public void showMessage(String message);
    }

}
