package io.documentview;

import android.graphics.Rect;

import java.util.List;

/**
 * The pages of a document as a document view lays them out.
 */
public interface DocumentAdapter {

    /**
     * The size of each page, in page order.
     */
    List<Size> getSizes();

    /**
     * The space around the pages that belongs to the document, not to its content.
     */
    Rect getDocumentInsets();
}
