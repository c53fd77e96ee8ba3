/*
 * Colors the text it covers and passes one color on to the Colorable spans found in the base text.
 * Spans whose color was set explicitly keep it on construction, but a later color change resets
 * those flags and recolors every collected span.
 */
package com.pelmetor.richtext.span2;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import com.pelmetor.richtext.Colorable;

import java.util.Arrays;
import java.util.Comparator;

public class SpanGroup extends CharacterStyle implements UpdateAppearance {

    private Colorable[] spans;
    private int color;

    /**
     * Collects the Colorable spans across the whole base text and gives the color to each span
     * whose color is not already set.
     */
    public SpanGroup(int color, CharSequence base) {
        this.color = color;
        if (base instanceof Spanned) {
            collectSpans((Spanned) base, 0, base.length());
            if (spans != null && spans.length != 0) {
                propagateColor();
            }
        }
    }

    /**
     * Collects spans but sets no color, leaving color at 0 until setColor is called.
     */
    public SpanGroup(final CharSequence base) {
        if (base instanceof Spanned) {
            collectSpans((Spanned) base, 0, base.length());
        }
    }

    private void propagateColor() {
        for (Colorable span : spans) {
            if (!span.isColorSet()) {
                span.setColor(color);
            }
        }
    }

    private void collectSpans(final Spanned spanned, final int start, final int end) {
        Colorable[] spans = spanned.getSpans(start, end, Colorable.class);
        Arrays.sort(spans, new Comparator<Colorable>() {
            @Override
            public int compare(Colorable c, Colorable c2) {
                return spanned.getSpanStart(c) - spanned.getSpanEnd(c2);
            }
        });
        this.spans = spans;
    }

    /**
     * An unchanged color returns early. Any other color clears every span's set flag first, so
     * even explicitly colored spans take the new color.
     */
    public void setColor(int color) {
        if (color == this.color) {
            return;
        }
        this.color = color;
        if (spans == null || spans.length == 0) {
            return;
        }

        for (Colorable span : spans) {
            span.resetColorSet();
        }
        propagateColor();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(color);
    }
}
