/*
 * Paints a background behind the text range it is spanned over, one line at a time, as a
 * Highlight. accept binds it to the view with SpanBinder, which requires onAttached to have stored
 * the view first. Each draw re-reads the span's current start and end from the text and maps them
 * to layout lines. For each line it takes the layout's selection rectangle, trims the extra line
 * spacing, and passes the rectangle to drawSegment and then drawBounds, which paints the style's
 * background with its padding. Subclasses can change the per-line drawing through drawSegment,
 * drawBounds, isLastLine and updateRange.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.widget.TextView;

import com.pelmetor.richtext.RectPath;
import com.pelmetor.richtext.RenderListener;
import com.pelmetor.richtext.SpanBinder;
import com.pelmetor.richtext.SpanBinder.Highlight;
import com.pelmetor.richtext.TextConsumer;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.mess.ViewMetrics;
import com.pelmetor.richtext.span.BlockSpanParser;
import com.pelmetor.richtext.span.BlockSpanParser.BlockStyle;

import java.lang.ref.WeakReference;

public class SelectionHighlightSpan implements Highlight,
        TextConsumer,
        RenderListener {
    public static final BlockSpanParser DEFAULT_STYLE = new BlockSpanParser();
    private WeakReference<TextView> textView;
    private BlockStyle          style;
    /**
     * bounds and path are reused for every line, and each line overwrites them.
     */
    private RectF               bounds;
    private Path                path;
    private int                 start;
    private int                 end;
    private int                 endLine;
    private int                 startLine;

    public SelectionHighlightSpan() {
        this(null);
    }

    public SelectionHighlightSpan(BlockStyle style) {
        this.path = new RectPath();
        this.bounds = new RectF();
        // -1 marks the range as unknown until updateRange reads it.
        this.start = this.startLine = this.endLine = this.end = -1;
        // A null style falls back to the shared parser's default.
        this.style = style != null ? style : getDefaultStyle().getDefaultStyle();
    }

    private Layout getLayout() {
        TextView view = getTextView();
        if (view == null) {
            return null;
        }
        return view.getLayout();
    }

    @Override
    public void onMeasured(int width, int height) {
    }

    protected void drawLines(Canvas canvas, int width, Paint paint) {
        TextView view = getTextView();
        if (view == null) {
            return;
        }
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        CharSequence text = view.getText();
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        // Stops when the span is not in the text, because its start or end then comes back
        // negative.
        if (!updateRange(spannable, layout)) {
            return;
        }
        int last = layout.getLineCount() - 1;
        float extraHeight = ViewMetrics.getExtraLineHeight(view);
        // The first line starts at the span start and the last line ends at the span end; lines in
        // between use the layout's full line bounds.
        for (int line = this.startLine; line <= endLine; line++) {
            //get the line bounds
            int s = line == startLine ? start : layout.getLineStart(line);
            int e = line == endLine ? end : layout.getLineEnd(line);
            //if it's an empty line, skip it
            if (!style.getDrawEmptyLine() && (s >= spannable.length() || ValueParser.isLineBreak(spannable.charAt(s)))) {
                // A line starting at the end of the text, or on a line break, is skipped unless
                // the style asks for empty lines to be drawn.
                continue;
            }
            //measure the line
            layout.getSelectionPath(s, e, path);
            // Only a path forming a single rectangle is used. The extra line spacing is removed
            // from its bottom, except on the layout's last line when removing it would lift the
            // bottom to or above the baseline.
            if (path.isRect(bounds)) {
                //remove the spacingextra
                if (line == last && bounds.bottom - extraHeight <= layout.getLineBaseline(last)) {

                } else {
                    bounds.bottom -= extraHeight;
                }
            } else {
                // Empty bounds make drawBounds paint nothing for this line.
                bounds.setEmpty();
            }
            // drawSegment sees the bounds before the tail is widened.
            drawSegment(canvas, bounds, width, paint);
            //if fill tail and not the last line, set the segment's right
            if (style.getFillTail() && !isLastLine(line)) {
                // Every line before endLine extends to the content width, so a multi-line
                // highlight forms one block; the final line still ends at the span end.
                bounds.right = width;
            }
            //draw the bounds
            drawBounds(canvas, bounds, paint);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        TextView view = getTextView();
        if (view == null) {
            return;
        }

        // The content width from ViewMetrics is the right edge used for filled tails.
        int width = ViewMetrics.getContentWidth(view);
        drawLines(canvas, width, paint);
    }

    protected void drawSegment(Canvas canvas, RectF bounds, int width, Paint paint) {
    }

    protected void drawBounds(Canvas canvas, RectF bounds, Paint paint) {
        // The padding grows the background outward on all four sides, so bounds 10,20 to 110,40
        // with padding 2 become 8,18 to 112,42.
        if (bounds.isEmpty()) {
            return;
        }
        Drawable background = this.style.getBackground();
        if (background == null) {
            return;
        }
        int padding = this.style.getPadding();
        background.setBounds((int) bounds.left - padding, (int) bounds.top - padding, (int) bounds.right + padding, (int) bounds.bottom + padding);
        background.draw(canvas);
    }

    @Override
    public void onAttached(TextView view) {
        this.textView = new WeakReference<>(view);
    }

    public void setStyle(BlockSpanParser.BlockStyle style) {
        this.style = style;
    }

    @Override
    public void accept(CharSequence text) {
        if (!(text instanceof Spannable)) {
            return;
        }
        TextView view = getTextView();
        if (view == null) {
            return;
        }
        // Does nothing until onAttached has stored the view.
        SpanBinder
                .bind(view, (Spannable) text, this);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    protected boolean isLastLine(int line) {
        return line == endLine;
    }

    protected boolean updateRange(Spannable text, Layout layout) {
        // Stores the offsets and their lines for drawLines and isLastLine, and returns false when
        // either end is missing from the text.
        this.start = text.getSpanStart(this);
        this.end = text.getSpanEnd(this);
        if (this.start < 0 || this.end < 0) {
            return false;
        }
        this.startLine = layout.getLineForOffset(start);
        this.endLine = layout.getLineForOffset(end);
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public BlockSpanParser getDefaultStyle() {
        return DEFAULT_STYLE;
    }

    protected TextView getTextView() {
        return this.textView == null ? null : this.textView.get();
    }
}
