/*
 * Shows one local document per showPdf call. Each call builds a fresh PDFPresenterView sized to
 * fill the content area and gives it the file's path and kind. The view's request to open the file
 * externally is passed on to the presenter. Views from any earlier call are removed first, so only
 * the latest document stays on screen.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.ViewGroup;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.WordPDFContract;
import com.welmerel.smartclass.ui.presenter.view.PDFPresenterView;

import java.io.File;

import io.ea.documentview.pdf.loader.FileDocumentOpener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The Word/PDF viewer's page: a toolbar over the document view.
 */
public final class WordPDFPage extends DialogBaseView<WordPDFContract.View> implements WordPDFContract.Presenter {
    @Override
    public int getLayoutId() {
        return R.layout.activity_word_pdf;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void showPdf(File file, int kind) {
        PDFPresenterView pdfView = new PDFPresenterView(getContext());
        pdfView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pdfView.setFilePath(file.getAbsolutePath());
        pdfView.setFileType(kind);
        // Kotlin's Function0 has to return Unit, so the Java callback returns Unit.INSTANCE.
        pdfView.setOpenExternal(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                getPresenter().openExternal();
                return Unit.INSTANCE;
            }
        });
        ViewGroup content = (ViewGroup) findView(R.id.content);
        content.removeAllViews();
        content.addView(pdfView);
        // Loading starts only after the view has its path, kind and place in the content area.
        pdfView.loadDocument(new FileDocumentOpener(file, null));
    }
}
