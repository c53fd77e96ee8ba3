/*
 * Draws a horizontal rule across the available width reported by onMeasured. Height, thickness,
 * color and vertical position come from a RuleStyle, read from a parser shared by all instances.
 * The paint's stroke width and color are restored after each draw.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.pelmetor.richtext.RenderListener;
import com.pelmetor.richtext.span.RuleSpanParser;

/**
 * 段落水平分隔线Span
 */
public class RuleSpan extends ReplacementSpan implements RenderListener {

    private static final RuleSpanParser styles = new RuleSpanParser();
    private RuleSpanParser.RuleStyle style;
    private int width;

    public RuleSpan() {
        this.style = styles.getDefaultStyle();
    }

    /**
     * @return 样式表
     */
    public RuleSpanParser getStyles() {
        return styles;
    }

    /**
     * The first call takes the available width; each later call keeps the smaller of the stored
     * and new widths.
     */
    @Override
    public void onMeasured(int availableWidth, int lineOffset) {
        this.width = width != 0 ? Math.min(width, availableWidth) : availableWidth;
    }

    @Override
    public void onAttached(TextView textView) {
        //nothing
    }

    public void setStyle(RuleSpanParser.RuleStyle style) {
        this.style = style;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        float oldWidth = paint.getStrokeWidth();
        // A zero style thickness falls back to the paint's current stroke width.
        float thickness = style.getThickness() != 0 ? style.getThickness() : oldWidth;
        if (thickness != 0.0f) {
            paint.setStrokeWidth(thickness);
        }

        int oldColor = paint.getColor();
        if (style.getColor() != 0) {
            paint.setColor(style.getColor());
        }

        // gravity 1 puts the line in the middle, 2 at the bottom
        int lineY = (int) (top - paint.descent());
        if (style.getGravity() == 1) {
            lineY = top + style.getHeight() / 2;
        } else if (style.getGravity() == 2) {
            lineY = top + style.getHeight();
        }

        canvas.drawLine(x, lineY, x + width, lineY, paint);

        paint.setStrokeWidth(oldWidth);
        paint.setColor(oldColor);
    }

    /**
     * The line is given metrics from 0 down to the style height. The returned width is 0 until
     * onMeasured has run.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (fontMetricsInt != null) {
            int height = style.getHeight();
            fontMetricsInt.top = 0;
            fontMetricsInt.ascent = 0;
            fontMetricsInt.bottom = fontMetricsInt.descent = height;
        }
        return width;
    }

}
