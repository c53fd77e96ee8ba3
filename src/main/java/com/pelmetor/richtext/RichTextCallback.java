package com.pelmetor.richtext;

import android.content.Context;
import android.view.View;

import com.pelmetor.richtext.span2.ClickableImageSpan;
import com.pelmetor.richtext.span2.DrawableSpan;
import com.pelmetor.richtext.span2.StyledUrlSpan;

/**
 * What the app gives the rich text renderer: its context, image loading, and the handling of taps
 * on images, links and annotations.
 */
public interface RichTextCallback {
    Context getContext();

    /**
     * Whether formulas are typeset (LaTeX).
     */
    boolean isEnabled();

    /**
     * The loader that image spans are handed to for their pictures.
     */
    ImageLoader getRichTextConfig();

    /**
     * The url an image is loaded from, for the url given in the text.
     */
    String transform(String url);

    /**
     * @return true if the tap on the annotation was handled here; otherwise the annotation's text
     * pops up
     */
    boolean onDrawableClick(DrawableSpan span, View textView);

    /**
     * A tap on the image at position among all images of the text.
     */
    void openImageViewer(ClickableImageSpan[] spans, int position, View textView);

    /**
     * A tap on a link span inside textView; no result is returned.
     */
    void openUrl(StyledUrlSpan span, View textView);

    /**
     * Runs work the renderer hands off (justifying long texts), then comes back by posting to the
     * view.
     */
    void runInBackground(Runnable action);
}
