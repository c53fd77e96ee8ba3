package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Contract for the video control bar.
 */
@h_2
public interface VideoControlContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Shows a progress value; the range is set by the implementer.
         */
        public void showProgress(int progress);
        public void hideProgress();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Called when the favorite state is toggled.
         */
        public void onFavoriteChanged(boolean favorite);
    }

}
