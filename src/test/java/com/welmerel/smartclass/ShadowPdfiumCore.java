package com.welmerel.smartclass;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;
import com.shockwave.pdfium.PdfiumCore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native half of pdfium (PdfiumCore's native document and page calls, whose libraries can't load
 * on the JVM): documents are opened, measured and drawn by Apache PDFBox. Handles are numbers standing for an open
 * PDFBox document or one of its pages.
 */
@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {

    /**
     * Documents and pages share one map and one counter, so a number never stands for two things
     * at once.
     */
    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;

    /**
     * The real object is kept so that newDocument can pass the bytes on to PdfiumCore's own byte
     * overload.
     */
    @RealObject
    private PdfiumCore core;

    private static final class Page {
        final PDDocument document;
        final int index;

        Page(PDDocument document, int index) {
            this.document = document;
            this.index = index;
        }
    }

    private static synchronized long handle(Object opened) {
        handles.put(nextHandle, opened);
        // Numbers start at 1 and only grow, so a closed handle's number is never handed out again.
        return nextHandle++;
    }

    private static synchronized Object opened(long handle) {
        return handles.get(handle);
    }

    /**
     * pdfium reads the file by its descriptor number, which the JVM's descriptor doesn't show: the bytes are read here
     * (closing the stream closes the file) and opened as pdfium opens bytes.
     */
    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor file, String password) throws IOException {
        try (FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
            return core.newDocument(IOUtils.toByteArray(in), password);
        }
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) throws IOException {
        try {
            return handle(Loader.loadPDF(data, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            // A wrong password surfaces as pdfium's PdfPasswordException, which callers catch by
            // that type.
            throw new PdfPasswordException(e.getMessage());
        }
    }

    @Implementation
    protected void nativeCloseDocument(long document) throws IOException {
        ((PDDocument) opened(document)).close();
        synchronized (ShadowPdfiumCore.class) {
            handles.remove(document);
        }
    }

    @Implementation
    protected int nativeGetPageCount(long document) {
        return ((PDDocument) opened(document)).getNumberOfPages();
    }

    @Implementation
    protected long nativeLoadPage(long document, int index) {
        return handle(new Page((PDDocument) opened(document), index));
    }

    @Implementation
    protected void nativeClosePage(long page) {
        // Closing a page only drops its handle; the document stays open until its own close.
        synchronized (ShadowPdfiumCore.class) {
            handles.remove(page);
        }
    }

    /** The page's size in points, as shown: its crop box, turned by the page's rotation. */
    private static PDRectangle size(long page) {
        Page opened = (Page) opened(page);
        PDPage pdPage = opened.document.getPage(opened.index);
        PDRectangle box = pdPage.getCropBox();
        // Rotations of 90 and 270 swap the sides: an A4 box of 595 x 842 turned by 90 is 842 x
        // 595.
        return pdPage.getRotation() % 180 == 0 ? box : new PDRectangle(box.getHeight(), box.getWidth());
    }

    @Implementation
    protected int nativeGetPageWidthPoint(long page) {
        // The points are truncated, so a width of 595.28 becomes 595.
        return (int) size(page).getWidth();
    }

    @Implementation
    protected int nativeGetPageHeightPoint(long page) {
        return (int) size(page).getHeight();
    }

    /** Draws the page on a white ground, scaled to drawWidth x drawHeight at (startX, startY) of the bitmap. */
    @Implementation
    protected void nativeRenderPageBitmap(long page, Bitmap bitmap, int dpi, int startX, int startY,
                                          int drawWidth, int drawHeight, boolean annotations) throws IOException {
        Page opened = (Page) opened(page);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bitmap's current pixels are copied in first, so the area outside the drawn rectangle
        // keeps what it had.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(startX, startY, drawWidth, drawHeight);
        graphics.setBackground(Color.WHITE);   // PDFBox clears the page with the background, black unless set
        // The page's origin is moved to (startX, startY), and the scales below stretch it to the
        // drawn size.
        graphics.translate(startX, startY);
        PDFRenderer renderer = new PDFRenderer(opened.document);
        if (!annotations) {
            // With annotations off, the filter rejects every annotation.
            renderer.setAnnotationsFilter(annotation -> false);
        }
        PDRectangle size = size(page);
        // Each axis is scaled on its own: 1190 pixels wide over 595 points gives 2.0, even if the
        // height's scale differs.
        renderer.renderPageToGraphics(opened.index, graphics, drawWidth / size.getWidth(), drawHeight / size.getHeight());
        graphics.dispose();
        // The drawn image is copied back so that the Android bitmap holds the result; both use
        // packed ARGB ints.
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
