package io.ea.documentview.pdf;

/**
 * Loading of the pages of a PDF document.
 */
public final class PdfPageLoader {

    /**
     * Not instantiable; the class only groups the Listener type.
     */
    private PdfPageLoader() {
    }

    /**
     * Follows the loading of one page; a page holds its listener while it is rendered.
     */
    public interface Listener {
    }
}
