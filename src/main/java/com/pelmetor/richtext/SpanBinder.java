package com.pelmetor.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

import com.pelmetor.richtext.span2.Togglable;

/**
 * Draws highlights behind the text they cover. A highlight is a span that paints all its lines at
 * once; binding it puts a line background span over the same range, which lets it paint each line
 * in turn, before the text of that line is drawn.
 */
public final class SpanBinder {

    /** Far enough past any text that a clip there does not cut anything. */
    private static final float FAR = 1 << 20;

    /**
     * Only static helpers; there are no instances.
     */
    private SpanBinder() {
    }

    /**
     * A span that draws behind its text. Highlights of higher priority are drawn first, so the
     * others end up on top of them.
     */
    public interface Highlight extends Togglable {
        void draw(Canvas canvas, Paint paint);

        int getPriority();
    }

    /**
     * Binds the highlight, which must already be a span of text, replacing an earlier binding of it.
     */
    public static void bind(TextView view, Spannable text, Highlight highlight) {
        int start = text.getSpanStart(highlight);
        int end = text.getSpanEnd(highlight);
        // A highlight that is not a span of text has -1 here and is not bound.
        if (start < 0 || end < 0) {
            return;
        }
        // Drops earlier Backgrounds of this highlight, so binding twice leaves one and the
        // highlight is not painted twice.
        for (Background old : text.getSpans(0, text.length(), Background.class)) {
            if (old.highlight == highlight) {
                text.removeSpan(old);
            }
        }
        // The priority goes into the flag bits Spanned keeps for span priority, 8 bits wide, so
        // only 0..255 keeps its value and anything else wraps. Spans of higher priority come first
        // from getSpans, so they are drawn first.
        int priority = (highlight.getPriority() << Spanned.SPAN_PRIORITY_SHIFT) & Spanned.SPAN_PRIORITY;
        // Exclusive at both ends: text typed right at either edge of the range is not covered.
        text.setSpan(new Background(highlight), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | priority);
        view.invalidate();
    }

    /**
     * Lets the highlight paint the band of one line; the first and the last line of the range also
     * let it paint above and below, where its padding goes.
     */
    private static final class Background implements LineBackgroundSpan {
        final Highlight highlight;

        Background(Highlight highlight) {
            this.highlight = highlight;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                                   CharSequence text, int start, int end, int lineNumber) {
            float clipTop = top;
            float clipBottom = bottom;
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                // The line starts at or before the range, so it is the first line; the clip opens
                // upward to let the padding above show.
                if (start <= spanned.getSpanStart(this)) {
                    clipTop = -FAR;
                }
                // Likewise the last line opens the clip downward for the padding below.
                if (end >= spanned.getSpanEnd(this)) {
                    clipBottom = FAR;
                }
            }
            // highlight.draw paints every line of the range. The clip limits it to this line's
            // band, and restoreToCount removes the clip before the next line.
            int count = canvas.save();
            canvas.clipRect(-FAR, clipTop, FAR, clipBottom);
            highlight.draw(canvas, paint);
            canvas.restoreToCount(count);
        }
    }
}
