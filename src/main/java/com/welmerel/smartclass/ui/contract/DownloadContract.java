package com.welmerel.smartclass.ui.contract;

import c.h_2;

import java.io.File;

/**
 * Download contract.
 */
@h_2
public interface DownloadContract {
    Companion COMPANION = Companion.INSTANCE;

    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void dismissDialog();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * The id and title describe the item; source is the file that was saved.
         */
        public void onFileSaved(int id, String title, File source);
        /**
         * true means the download succeeded.
         */
        public void onDownloadState(boolean state);
    }

    @h_2
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
