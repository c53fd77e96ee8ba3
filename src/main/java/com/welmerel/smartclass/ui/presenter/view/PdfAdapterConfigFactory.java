/*
 * Zero-argument function that supplies PDFPresenterView's default zoom controller: a
 * DefaultZoomController built with 12 dp converted to pixels by DensityUtil. It keeps the view and
 * reads its context only when invoked, not when the factory is created.
 */
package com.welmerel.smartclass.ui.presenter.view;

import com.welmerel.component.util.DensityUtil;

import io.documentview.DefaultZoomController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PdfAdapterConfigFactory extends Lambda implements Function0 {
    final PDFPresenterView presenterView;

    public final DefaultZoomController createAdapterConfig() {
        return new DefaultZoomController(DensityUtil.dpToPx(this.presenterView.getCxt(), 12));
    }

    @Override
    public Object invoke() {
        return createAdapterConfig();
    }

    PdfAdapterConfigFactory(PDFPresenterView presenterView) {
        super(0);
        this.presenterView = presenterView;
    }
}
