/*
 * Underlines the text of the attached view with the color and thickness of an UnderlineStyle. At
 * construction it also attaches a ColorSpan over the whole base text. That span paints the text in
 * the view's current text color, or transparent while suppressed, and passes the same color to
 * nested Colorable spans. While suppressed, no underline segments are drawn and bounds drawing is
 * left to the superclass.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.mess.ViewMetrics;
import com.pelmetor.richtext.span.UnderlineSpanParser;

public class UnderlineSpan extends SelectionHighlightSpan {

    public static final UnderlineSpanParser styles = new UnderlineSpanParser();
    private boolean suppressed = false;
    private UnderlineSpanParser.UnderlineStyle lineStyle;

    public UnderlineSpan(Spannable base) {
        // Starts from the default style held by the shared parser.
        this.lineStyle = (UnderlineSpanParser.UnderlineStyle) getDefaultStyle().getDefaultStyle();
        setStyle(lineStyle);
        attachSpan(base);
    }

    private void attachSpan(Spannable base) {
        base.setSpan(new ColorSpan(base), 0, base.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Does nothing without a view. Otherwise it draws lines across the view's content width and
     * restores the paint's color and stroke width afterwards.
     */
    @Override
    public void draw(Canvas canvas, Paint p) {
        TextView tv = getTextView();
        if (tv == null) {
            return;
        }
        int width = ViewMetrics.getContentWidth(tv);
        int oldColor = p.getColor();
        float oldWidth = p.getStrokeWidth();

        p.setColor(lineStyle.getUnderlineColor());
        p.setStrokeWidth(lineStyle.getThickness());

        drawLines(canvas, width, p);

        p.setColor(oldColor);
        p.setStrokeWidth(oldWidth);
    }

    @Override
    protected void drawSegment(Canvas c, RectF lineBounds, int baseline, Paint p) {
        if (suppressed) {
            return;
        }
        //透明或线宽小于或等于零
        if (ValueParser.isTransparent(lineStyle.getUnderlineColor())
                || lineStyle.getThickness() <= 0) {
            return;
        }
        c.drawLine(lineBounds.left, lineBounds.bottom, lineBounds.right, lineBounds.bottom, p);
    }

    @Override
    protected void drawBounds(Canvas c, RectF lineBounds, Paint p) {
        if (suppressed) {
            super.drawBounds(c, lineBounds, p);
        }
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    /**
     * Invalidates the view so the change in underline and text color shows on the next draw.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        View view = getTextView();
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Returns the suppressed flag.
     */
    public boolean getLayout() {
        return suppressed;
    }

    @Override
    public UnderlineSpanParser getDefaultStyle() {
        return styles;
    }

    private class ColorSpan extends SpanGroup {
        public ColorSpan(CharSequence text) {
            super(text);
        }

        /**
         * Runs on each draw. SpanGroup.setColor returns early on an unchanged color, so nested
         * spans are recolored only when the view color or the suppressed state changes.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            TextView sv = getTextView();
            if (sv == null) {
                return;
            }
            int color = sv.getCurrentTextColor();
            if (suppressed) {
                color = Color.TRANSPARENT;
            }
            tp.setColor(color);
            setColor(color);
        }
    }

}
