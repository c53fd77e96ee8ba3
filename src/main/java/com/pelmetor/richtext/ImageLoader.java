package com.pelmetor.richtext;

import com.pelmetor.richtext.span2.ClickableImageSpan;

/**
 * Loads the picture of an image span (by its key, the image url) and hands it to the span.
 */
public interface ImageLoader {
    /**
     * Returns nothing; the picture reaches the span through the span itself.
     */
    void loadImage(ClickableImageSpan span);
}
