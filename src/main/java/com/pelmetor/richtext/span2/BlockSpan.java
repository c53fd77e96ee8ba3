/*
 * Draws a quote-style block beside its text, using a LineStyle taken from a parser shared by all
 * instances. The style supplies the margin and draw mode handed to the base class, a bar or dot
 * decoration, and an optional background. The background spans the measured width to the right of
 * the decoration. Every drawing helper restores the paint's color and style after it draws.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelmetor.richtext.span.LineSpanParser;

public class BlockSpan extends BaseMarginSpan {
    /**
     * Static, so every BlockSpan reads the same style table.
     */
    public static final LineSpanParser styles = new LineSpanParser();
    private LineSpanParser.LineStyle style;
    /**
     * Built once with the radius at first use and reused on each later hardware-accelerated draw.
     */
    private Path circlePath;

    public BlockSpan(CharSequence text) {
        super(text);
        this.style = styles.getDefaultStyle();
    }

    private void drawDot(Canvas c, Paint p, int x, int dir, int top, int bottom) {
        Paint.Style oldStyle = p.getStyle();
        int oldColor = p.getColor();
        if (style.getColor() != 0)
            p.setColor(style.getColor());
        p.setStyle(Paint.Style.FILL);
        float radius = style.getBlockSize() / 2f;
        // On hardware canvases the cached circle path is translated into place; otherwise the
        // circle is drawn directly.
        if (c.isHardwareAccelerated()) {
            if (circlePath == null) {
                circlePath = new Path();
                circlePath.addCircle(0, 0, radius, Path.Direction.CW);
            }
            c.save();
            c.translate(x + dir * radius, (top + bottom - getLineHeight() + radius) / 2);
            c.drawPath(circlePath, p);
            c.restore();
        } else {
            // The center sits midway between top and bottom, less the extra line height. For
            // example, top 0, bottom 60 and line height 10 give y 25.
            c.drawCircle(x + dir * radius, (top + bottom - getLineHeight()) / 2f, radius, p);
        }
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }

    /**
     * Draws a filled bar blockSize wide at drawX. On the block's first line the bar extends up by
     * insetTop, and on its last line it extends down by insetBottom.
     */
    private void drawBar(Canvas c, Paint p, boolean first, boolean last, int drawX, int top, int bottom) {
        // draw mode 2 draws on every line, so the bar is not inset
        final int ry = getDrawMode() != 2 ? 4 : 0;
        int oldColor = p.getColor();
        Paint.Style oldStyle = p.getStyle();
        p.setStyle(Paint.Style.FILL);
        if (style.getColor() != 0)
            p.setColor(style.getColor());
        if (first)
            top -= style.getInsetTop();
        if (last)
            bottom += style.getInsetBottom();
        // Example: top 0, bottom 40, ry 4 and neither inset give a rect from y 4 to 36.
        c.drawRect(drawX, top + ry, drawX + style.getBlockSize(), bottom - ry, p);
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }

    @Override
    protected void drawBackground(Canvas c, Paint p, boolean first, boolean last, int lineOffset, int top, int bottom) {
        if (style.getBackground() == 0) {
            return;
        }
        // The background begins just right of the decoration. Example: lineOffset 20, startOffset
        // 8 and blockSize 4 give x 32; with a measured start of 500 the width is 488.
        int start = lineOffset + style.getStartOffset() + style.getBlockSize();
        int width = getStart() - style.getStartOffset() - style.getBlockSize();
        // Skipped until the width is measured, since getStart() is 0 before then.
        if (width <= 0) {
            return;
        }
        int oldColor = p.getColor();
        Paint.Style oldStyle = p.getStyle();
        p.setColor(style.getBackground());
        p.setStyle(Paint.Style.FILL);
        c.drawRect(start, first ? top - style.getInsetTop() : top, start + width, last ? bottom + style.getInsetBottom() : bottom, p);
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }

    @Override
    protected void drawDecoration(Canvas c, Paint p, boolean first, boolean last, int lineOffset, int dir, int top,
                                  int baseline, int bottom) {
        // A zero block size or zero color draws no decoration at all.
        if (style.getBlockSize() != 0 && style.getColor() != 0) {
            // bullet 1 is a bar, bullet 0 a dot
            if (style.getBullet() == 1)
                drawBar(c, p, first, last, lineOffset + style.getStartOffset(), top, bottom);
            else if (style.getBullet() == 0)
                drawDot(c, p, lineOffset + style.getStartOffset(), dir, top, bottom);
        }
    }

    public LineSpanParser getStyles() {
        return styles;
    }

    /**
     * Copies the style's margin and draw mode into the base class, so a style set after measuring
     * does not re-run onMeasured.
     */
    public void setStyle(LineSpanParser.LineStyle style) {
        this.style = style;
        setMargin(style.getMargin());
        setDrawMode(style.getDrawMode());
    }
}
