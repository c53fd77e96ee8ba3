package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

/**
 * Contract for the video control bar.
 */
@Metadata
public interface VideoControlContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Shows a progress value; the range is set by the implementer.
         */
        public void showProgress(int progress);
        public void hideProgress();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Called when the favorite state is toggled.
         */
        public void onFavoriteChanged(boolean favorite);

        /**
         * Refreshes when a purchase has marked the screen as out of date.
         */
        public void refreshIfNeeded();
    }

}
