/*
 * MVP view for previewing a PDF. It holds the settings that its presenter reads back through the
 * PdfPreviewContract.View getters: file path and type, hidden tools, bottom tool margin,
 * external-open callback and zoom config. Commands such as loadDocument and setPageLocked go to
 * the presenter. The presenter is a new ElementPart from createDelegate, reached again through
 * getDelegate with a cast to PdfPreviewContract.Presenter. The zoom config sits in a property
 * delegate whose value comes from PdfAdapterConfigFactory unless a caller sets one first.
 */
package com.welmerel.smartclass.ui.presenter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welmerel.component.LazyDelegates;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.ui.view.MvpFrameLayout;
import com.welmerel.smartclass.ui.contract.PdfPreviewContract;
import com.welmerel.smartclass.ui.delegate.ElementPart;

import io.documentview.ZoomController;
import io.ea.documentview.pdf.loader.DocumentOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class PDFPresenterView extends MvpFrameLayout<PdfPreviewContract.Presenter> implements PdfPreviewContract.View {

    // property reference used by the pdfAdapterConfig delegate
    static final KProperty[] $$delegatedProperties = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PDFPresenterView.class), "pdfAdapterConfig", "getPdfAdapterConfig()Lio/ea/documentview/AdapterConfig;"))};
    /**
     * The factory keeps this view, so the default controller it builds measures its 12 dp against
     * this view's context.
     */
    private final ReadWriteProperty pdfAdapterConfig$delegate = LazyDelegates.createLazy((Function0) new PdfAdapterConfigFactory(this));

    private int fileType;

    private String filePath = "";

    private Integer[] hidingTools = new Integer[0];

    /**
     * Defaults to a do-nothing callback, so getOpenExternal returns something callable until a
     * caller replaces it.
     */
    private Function0<Unit> openExternal = (Function0) NoOpAction.INSTANCE;

    /**
     * Stays -1 until a caller sets a margin.
     */
    private int toolMarginBottom = -1;


    /**
     * Both presenter factories build a fresh ElementPart on every call.
     */
    public BasePresenter createPresenter() {
        return createDelegate();
    }

    public PDFPresenterView(Context context) {
        super(context);
    }

    public PDFPresenterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The lock flag is passed straight through as the visibility of the hiding tools.
     */
    public void setPageLocked(boolean locked) {
        ((PdfPreviewContract.Presenter) getDelegate()).setHidingToolsVisible(locked);
    }

    public ElementPart createDelegate() {
        return new ElementPart();
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public int getFileType() {
        return this.fileType;
    }

    @Override
    public Integer[] getHidingTools() {
        return this.hidingTools;
    }

    @Override
    public Function0<Unit> getOpenExternal() {
        return this.openExternal;
    }

    @Override
    public ZoomController getPdfAdapterConfig() {
        // Every read goes through the delegate with the pdfAdapterConfig property reference.
        return (ZoomController) this.pdfAdapterConfig$delegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public int getToolMarginBottom() {
        return this.toolMarginBottom;
    }

    /**
     * The view does nothing with the opener itself and hands it straight to the presenter.
     */
    public void loadDocument(DocumentOpener documentOpener) {
        ((PdfPreviewContract.Presenter) getDelegate()).showPdf(documentOpener);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Besides storing the array, this tells the presenter to show its loading state.
     */
    public void setHidingTools(Integer[] hidingTools) {
        this.hidingTools = hidingTools;
        ((PdfPreviewContract.Presenter) getDelegate()).showLoading();
    }

    public void setOpenExternal(Function0<Unit> openExternal) {
        this.openExternal = openExternal;
    }

    public void setPdfAdapterConfig(ZoomController adapterConfig) {
        // Writes through the same delegate and property reference that getPdfAdapterConfig reads.
        this.pdfAdapterConfig$delegate.setValue(this, $$delegatedProperties[0], adapterConfig);
    }

    /**
     * Besides storing the margin, this tells the presenter to hide its loading state.
     */
    public void setToolMarginBottom(int toolMarginBottom) {
        this.toolMarginBottom = toolMarginBottom;
        ((PdfPreviewContract.Presenter) getDelegate()).hideLoading();
    }

}
