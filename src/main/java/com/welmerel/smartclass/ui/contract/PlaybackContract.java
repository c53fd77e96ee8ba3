package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

/**
 * Playback contract; its view has no methods of its own.
 */
@Metadata
public interface PlaybackContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {

    }

    @Metadata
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
