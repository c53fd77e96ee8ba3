/*
 * Reserves an empty box in the text and reports where it lands when drawn. Callers set the width,
 * which getSize returns while widening the font box by padding above and below. Each draw records
 * the box's left and top and notifies the PositionListener when either has changed.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.pelmetor.richtext.mess.LatexUtils;

public class TrackedSpan extends ReplacementSpan {
    public static final char ZERO_WIDTH_CHAR = LatexUtils.PLACEHOLDER_CHAR;

    private int width;
    private PositionListener listener;
    /**
     * MAX_VALUE until the first draw, so that draw normally counts as a change; getLeft and
     * getRight are meaningful only after a draw.
     */
    private int left = Integer.MAX_VALUE;
    private int right = Integer.MAX_VALUE;
    private int padding;
    private int ascent;
    private int descent;

    private TrackedSpan() {
    }

    public static TrackedSpan create() {
        return new TrackedSpan();
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public CharSequence buildSpannable() {
        SpannableString string = new SpannableString(" "+ZERO_WIDTH_CHAR+" ");
        // With EXCLUSIVE_INCLUSIVE, text inserted right after the middle character joins the span.
        string.setSpan(this, 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return string;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void addWidth(int width) {
        this.width += width;
    }

    /**
     * Uses the metrics from the last measure with fm: ascent -30, descent 8 and padding 5 give -35
     * and 13, so the height is 48.
     */
    public int getHeight() {
        return this.descent - this.ascent;
    }

    public int getLeft() {
        return left;
    }

    /**
     * right holds y plus the stored ascent, which is the box's top edge in layout coordinates.
     */
    public int getRight() {
        return right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Nothing is painted; draw only tracks the box's position.
        boolean changed = this.left != x || this.right != y + this.ascent;
        this.left = (int) x;
        this.right = y + this.ascent;
        if (!changed) {
            return;
        }
        if (this.listener != null) {
            this.listener.onPositionChanged(this);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = fm.top = (int) (paint.ascent() - this.padding);
            fm.descent = fm.bottom = (int) (paint.descent() + this.padding);
            this.ascent = fm.ascent;
            this.descent = fm.descent;
        }
        // Without setWidth or addWidth the span is 0 wide.
        return width;
    }

    public interface PositionListener {
        void onPositionChanged(TrackedSpan span);
    }
}
