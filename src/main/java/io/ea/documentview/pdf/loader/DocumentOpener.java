/*
 * Contract for opening a PdfDocument through a given PdfiumCore and Android Context, failing with
 * IOException.
 */
package io.ea.documentview.pdf.loader;

import android.content.Context;

import kotlin.Metadata;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentOpener {

    PdfDocument openDocument(Context context, PdfiumCore core) throws IOException;
}
