package com.pelmetor.richtext;

/**
 * A span with a colour of its own that an enclosing span may set, unless it was set already.
 */
public interface Colorable {
    void setColor(int color);

    /**
     * True once a colour was set; enclosing spans then leave it alone.
     */
    boolean isColorSet();

    void resetColorSet();
}
