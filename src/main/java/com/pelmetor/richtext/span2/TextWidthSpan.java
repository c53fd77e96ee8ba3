/*
 * Draws its covered text unchanged but reports that text's desired width, rounded, as the span's
 * width; the line metrics are left to the text.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextWidthSpan extends ReplacementSpan {
    private int width = 0;

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Drawn at the baseline with the caller's paint, so it matches the surrounding text.
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Null metrics return the width cached from the last full measure, which is 0 before any.
        if (fm == null) {
            return width;
        }
        // getSize requires the paint to be a TextPaint; a desired width of 12.6 is stored as 13.
        float width = StaticLayout.getDesiredWidth(text.subSequence(start, end).toString(), (TextPaint) paint);
        this.width = Math.round(width);
        return this.width;
    }
}
