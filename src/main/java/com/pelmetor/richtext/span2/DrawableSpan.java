/*
 * Replaces its text with an icon from the current IconStyle. During measurement it sets the line
 * metrics so the icon is vertically centered on the middle of the text, and it records the
 * resulting offset. The draw step then uses that offset to place the icon.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import com.pelmetor.richtext.span.IconSpanParser;

/**
 * 自定义图片Span
 */
public class DrawableSpan extends ReplacementSpan {

    /**
     * Static, so every DrawableSpan reads the same style table.
     */
    public static final IconSpanParser styles = new IconSpanParser();
    private int width;
    private int height;
    private int offsetY;
    private CharSequence text;
    private IconSpanParser.IconStyle style;
    /**
     * Position of the most recent draw, recorded even when no icon is drawn.
     */
    private int drawX, drawY;

    public DrawableSpan(CharSequence text) {
        this.text = text;
        this.style = getStyles().getDefaultStyle();
    }

    public CharSequence getText() {
        return text;
    }


    public int getHeight() {
        return height;
    }


    public int getDrawX() {
        return drawX;
    }

    public int getDrawY() {
        return drawY;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        // offsetY is the value stored by the last getSize call that received font metrics.
        drawX = (int) x;
        drawY = y + offsetY;
        Drawable drawable = style.getIcon();
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(x + style.getPadding(), y + this.offsetY);
        // The icon is drawn at its intrinsic size; the padding shifts it right only, though
        // getSize reserves padding on both sides.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    public IconSpanParser getStyles() {
        return styles;
    }

    /**
     * Returns 0 when there is no icon, so the span then takes no width.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = style.getIcon();
        if (drawable == null) {
            return 0;
        }
        if (fontMetricsInt != null) {
            int height = drawable.getIntrinsicHeight();
            // The distance from the baseline up to the text's vertical middle. Example: ascent -30
            // and descent 8 give 11; a 40-pixel icon then gives above 31, top -31 and bottom 9.
            int baseline = (int) (-paint.ascent() - paint.descent()) / 2;
            int above = height / 2 + baseline;
            fontMetricsInt.top = fontMetricsInt.ascent = -above;
            offsetY = fontMetricsInt.top;
            fontMetricsInt.bottom = fontMetricsInt.descent = offsetY + height;
        }

        int width = drawable.getIntrinsicWidth();
        // A negative intrinsic width counts as 0, with no padding added.
        this.width = width >= 0 ? style.getPadding() * 2 + width : 0;
        this.height = drawable.getIntrinsicHeight();
        return this.width;
    }

}
