package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import java.io.File;

/**
 * Word/PDF viewer: the host downloads the document, the delegate shows the downloaded PDF.
 */
public interface WordPDFContract {
    /**
     * Implemented by the host, which holds the downloaded file the outside app is given.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Opens the downloaded document with an outside app.
         */
        void openExternal();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Shows the PDF in file; kind is the document kind (2021 PDF).
         */
        void showPdf(File file, int kind);
    }
}
