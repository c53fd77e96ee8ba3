/*
 * Declares the PDF preview pairing. The presenter shows a document from a DocumentOpener, sets the
 * hiding tools visible or hidden, and shows or hides loading. The view supplies the hiding tools
 * as an Integer array, a bottom margin, a ZoomController, an open-externally callback returning
 * Unit, and the file path and type. PdfKeys has no members and is shared through keys.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import io.documentview.ZoomController;
import io.ea.documentview.pdf.loader.DocumentOpener;

public interface PdfPreviewContract {
    public static interface Presenter extends BasePresenter<View> {
        public void showPdf(DocumentOpener pdfDocument);
        public void setHidingToolsVisible(boolean isVisible);
        public void showLoading();
        public void hideLoading();
    }
    public static interface View extends BaseView<Presenter> {
        public Integer[] getHidingTools();
        public int getToolMarginBottom();
        public ZoomController getPdfAdapterConfig();
        public Function0<Unit> getOpenExternal();
        public String getFilePath();
        public int getFileType();
    }
    final static class PdfKeys {
        private PdfKeys() {}
        static final PdfKeys INSTANCE;
        static {
            INSTANCE = new PdfKeys();
        }
    }
    public static final PdfKeys keys = PdfKeys.INSTANCE;
}
