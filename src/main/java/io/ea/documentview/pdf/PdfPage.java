/*
 * Abstract PDF page that subclasses turn into a Bitmap and later release, carrying a
 * PdfPageLoader.Listener that any thread may set or read.
 */
package io.ea.documentview.pdf;

import android.graphics.Bitmap;

import kotlin.Metadata;

import io.ea.documentview.page.Page;

public abstract class PdfPage extends Page {

    public abstract Bitmap renderBitmap();
    public abstract void release();

    public final PdfPageLoader.Listener getListener() {
        return listener;
    }

    /**
     * volatile, so a listener set on one thread is seen by reads on other threads without locking.
     */
    private volatile PdfPageLoader.Listener listener;

    public final void setListener(PdfPageLoader.Listener value) {
        listener = value;
    }
}
