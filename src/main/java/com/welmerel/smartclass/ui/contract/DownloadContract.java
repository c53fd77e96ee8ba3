/*
 * Pairs a download view that can dismiss its dialog with a presenter told the download state and,
 * once a file is saved, its id, title and source File.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import java.io.File;

@Metadata
public interface DownloadContract {
    /**
     * Points at Companion's one instance, which carries no state.
     */
    Companion COMPANION = Companion.INSTANCE;

    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void dismissDialog();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void onFileSaved(int id, String title, File source);
        public void onDownloadState(boolean state);
    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
