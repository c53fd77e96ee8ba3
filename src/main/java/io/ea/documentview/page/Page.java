package io.ea.documentview.page;

/**
 * One page of a document view that draws itself from a bitmap.
 */
public abstract class Page {

    /**
     * How the page is drawn; the renderer reads it as flags.
     */
    public abstract int getRenderMode();
}
