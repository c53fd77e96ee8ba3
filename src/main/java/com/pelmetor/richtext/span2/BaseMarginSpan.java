/*
 * Indents text by a margin as a leading-margin span. It paints a background on every line and
 * paints a decoration only on the lines that the draw mode selects. On construction it collects
 * the RenderListener spans inside its text and sorts them by start. It then forwards attach and
 * measure events to them, reducing the width and shifting the offset by its own margin, so nested
 * spans lay out inside the indent.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.pelmetor.richtext.RenderListener;
import com.pelmetor.richtext.mess.ViewMetrics;

import java.util.Arrays;
import java.util.Comparator;

public abstract class BaseMarginSpan implements LeadingMarginSpan, RenderListener {

    /**
     * Snapshot taken in the constructor, so listener spans added to the text afterwards are never
     * notified.
     */
    private RenderListener[] siblings;
    private int margin;
    // 0: first line of the block, 1: first line of each paragraph, 2: every line
    private int drawMode = 0;
    private int lineOffset;
    private int lineHeight;
    /**
     * The narrowest available width seen so far; 0 until the first measure.
     */
    private int start;

    public BaseMarginSpan(int margin, int drawMode, CharSequence richText) {
        this.margin = margin;
        this.drawMode = drawMode;

        if (!(richText instanceof Spanned)) {
            return;
        }
        final Spanned spanned = (Spanned) richText;
        // The result can include this span itself if it is already attached, which is why the
        // forwarding loops skip this.
        siblings = spanned.getSpans(0, richText.length(), RenderListener.class);

        if (siblings == null || siblings.length <= 0) {
            return;
        }

        Arrays.sort(siblings, new Comparator<RenderListener>() {
            @Override
            public int compare(RenderListener l1, RenderListener l2) {
                return spanned.getSpanStart(l1) - spanned.getSpanStart(l2);
            }
        });
    }

    public BaseMarginSpan(CharSequence text) {
        this(0, 0, text);
    }

    protected void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * The first call records the width; later calls go on only when the width is strictly
     * narrower. For example, 600 then 800 stops at 800, while 400 re-measures.
     */
    @Override
    public void onMeasured(int availableWidth, int lineOffset) {
        if (start == 0) {
            this.start = availableWidth;
        } else if (availableWidth >= this.start) {
            return;
        }

        // With no siblings the method returns before lineOffset is stored, so it stays at its
        // previous value.
        if (siblings == null) {
            return;
        }

        this.start = availableWidth;
        this.lineOffset = lineOffset;

        // Example: width 1000, offset 0 and margin 40 send 960 and offset 40 to every sibling.
        availableWidth -= margin;
        lineOffset += margin;

        for (RenderListener listener : siblings) {
            if (listener == this) {
                continue;
            }

            listener.onMeasured(availableWidth, lineOffset);
        }
    }

    /**
     * Called with the line's direction, top, baseline and bottom in that order, as
     * drawLeadingMargin passes them.
     */
    protected abstract void drawDecoration(Canvas canvas, Paint paint, boolean firstOfBlock, boolean endsHere,
                                           int lineOffset, int lineNumber,
                                           int lineBottom, int lineBaseline, int lineTop);

    protected void drawBackground(Canvas c, Paint p, boolean first, boolean last, int lineOfset, int top, int bottom) {
    }

    @Override
    public void onAttached(TextView v) {
        // The extra line height is rounded to the nearest pixel and kept so subclasses can place
        // decorations off the added spacing.
        lineHeight = (int) (ViewMetrics.getExtraLineHeight(v) + 0.5f);

        if (siblings == null) {
            return;
        }

        for (RenderListener listener : siblings) {
            if (listener == this) {
                continue;
            }
            listener.onAttached(v);
        }

    }

    protected int getLineHeight() {
        return lineHeight;
    }

    protected void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    protected int getMargin() {
        return margin;
    }

    protected int getDrawMode() {
        return drawMode;
    }

    /**
     * The text must be a Spanned holding this span, because the cast and the span start and end
     * lookups depend on it.
     */
    @Override
    public final void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                        CharSequence text, int start, int end, boolean first, Layout layout) {

        boolean firstOfBlock, endsHere;
        Spanned spanned = (Spanned) text;
        // A line is the block's first when it starts where this span starts, and its last when it
        // ends where the span ends.
        firstOfBlock = spanned.getSpanStart(this) == start;
        endsHere = spanned.getSpanEnd(this) == end;

        // The background is drawn on every line regardless of draw mode; only the decoration below
        // is gated.
        drawBackground(c, p, firstOfBlock, endsHere, lineOffset, top, bottom);

        if (drawMode == 2 || (drawMode == 1 && first)
                || (drawMode == 0 && first && firstOfBlock))
            drawDecoration(c, p, firstOfBlock, endsHere, lineOffset, dir, top, baseline, bottom);
    }

    protected int getStart() {
        return start;
    }

    /**
     * The same margin is returned for first and following lines.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return margin;
    }

}
