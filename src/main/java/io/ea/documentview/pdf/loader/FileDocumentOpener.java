/*
 * Opens a PDF from a File, with an optional password, by handing Pdfium a file descriptor for it.
 */
package io.ea.documentview.pdf.loader;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public final class FileDocumentOpener implements DocumentOpener {
    private final File file;
    private final String password;

    public FileDocumentOpener(File f, String pwd) {
        Intrinsics.checkParameterIsNotNull(f, "file");
        this.file = f;
        this.password = pwd;
    }

    /**
     * When bit 2 of i is set, pwd is ignored and the password becomes null; for example i = 2
     * gives a null password, while i = 0 keeps pwd.
     */
    public FileDocumentOpener(File f, String pwd, int i, DefaultConstructorMarker marker) {
        this(f, (i & 2) != 0 ? (String) null : pwd);
    }

    @Override // io.ea.documentview.pdf.loader.DocumentOpener
    public PdfDocument openDocument(Context context, PdfiumCore core) throws IOException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(core, "core");
        // If the file cannot be opened, the exception propagates before Pdfium is called.
        ParcelFileDescriptor f = ParcelFileDescriptor.open(this.file, 0x10000000);
        // A null password is passed to newDocument as it is.
        PdfDocument document = core.newDocument(f, this.password);
        Intrinsics.checkExpressionValueIsNotNull(document, "core.newDocument(f, pwd)");
        return document;
    }
}
