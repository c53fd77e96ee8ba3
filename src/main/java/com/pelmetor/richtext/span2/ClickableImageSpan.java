/*
 * Shows an image inside a TextView in place of one placeholder character, and makes the image
 * tappable. A placeholder drawable is drawn until setBitmap supplies a bitmap. The span is sized
 * from the requested dp size, the bitmap, or the placeholder's intrinsic size, and the image is
 * centred on the text's ascent-to-descent box while the line metrics are widened to fit it.
 * onAttached must run first, because the weak TextView reference it stores is needed to measure,
 * to keep a bitmap, to refresh and to find the other image spans. accept then wraps the span and
 * its neighbours in a ClickableSpan whose tap opens the renderer's image viewer over every image
 * span in the text.
 */
package com.pelmetor.richtext.span2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.richtext.RenderListener;
import android.support.v4.content.ContextCompat;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.RichTextRenderer.RenderCallback;
import com.pelmetor.richtext.TextConsumer;
import com.pelmetor.richtext.mess.LatexUtils;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.span.PlaceholderSpanParser;
import com.pelmetor.richtext.span.PlaceholderSpanParser.PlaceholderStyle;

import java.lang.ref.WeakReference;

public class ClickableImageSpan
        extends ReplacementSpan
        implements Togglable, TextConsumer, RenderListener {
    /**
     * Shared parser whose default style supplies the placeholder drawable resource.
     */
    public static final PlaceholderSpanParser DEFAULT_STYLE = new PlaceholderSpanParser();

    /**
     * The character that createSpannable places under the span.
     */
    public static final char ZERO_WIDTH_CHAR = LatexUtils.PLACEHOLDER_CHAR_ALT;

    /**
     * Receives onComplete when this span is finalized.
     */
    private              RenderCallback         listener;
    private              Drawable               defaultDrawable;
    /**
     * Built by setBitmap; when present, draw uses it instead of defaultDrawable.
     */
    private              Drawable               bitmapDrawable;
    private              PlaceholderStyle       style;
    private              String                 key;
    /**
     * Converts dp sizes to pixels; it falls back to 1 when the display metrics report zero or
     * less.
     */
    private              float                  density;
    /**
     * Pixel size, where zero means unknown; getWidth and getHeight then fall back to the intrinsic
     * size.
     */
    private              int                    width;
    private              int                    height;
    /**
     * Intrinsic size of the placeholder, read once at construction; setDrawable does not update
     * it.
     */
    private              int                    intrinsicWidth;
    private              int                    intrinsicHeight;
    /**
     * True when a requested dimension was zero; isActive reports it, and it is never recomputed.
     */
    private              boolean                noSize;
    private              boolean                enabled          = true;
    private              boolean                fitToSize        = true;
    /**
     * The smallest width passed to onMeasured; clampHeight ignores it while it is still zero.
     */
    private              int                    availableWidth;
    /**
     * Every step that needs the view stops quietly once this reference is empty.
     */
    private WeakReference<TextView> textView;

    /**
     * Width and height arrive in dp, so at density 2 a size of 100 by 50 becomes 200 by 100
     * pixels; if either is zero, the size is later taken from the bitmap.
     */
    public ClickableImageSpan(Context context, String key, int width, int height) {
        this.style = DEFAULT_STYLE.getDefaultStyle();
        this.defaultDrawable = ContextCompat.getDrawable(context, this.style.getPlaceholderRes());
        this.intrinsicWidth = this.defaultDrawable.getIntrinsicWidth();
        this.intrinsicHeight = this.defaultDrawable.getIntrinsicHeight();
        this.key = key;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density > 0 ? metrics.density : 1;
        this.width = (int) (width * density);
        this.height = (int) (height * density);
        this.noSize = this.width == 0 || this.height == 0;
    }

    /**
     * Covers the image character plus one neighbour on each side with a new ClickableSpan, which
     * gives the tap target more area than the image alone. Nothing is added while disabled or when
     * this span is not in s.
     */
    private void attachClickable(Spannable s) {
        if (!isEnabled()) {
            return;
        }
        if (s == null) {
            return;
        }
        int spanStart = s.getSpanStart(ClickableImageSpan.this);
        if (spanStart < 0) {
            return;
        }
        //expand the ClickableSpan
        int start;
        // For createSpannable's three-character text, spanStart is 1, so start is 0; since 1
        // equals length 3 minus 2, end is 3, covering the whole string.
        if (spanStart == 0) {
            start = 0;
        } else {
            start = spanStart - 1;
        }
        // end stops one past the character after the image; when the image is second to last, that
        // is the text length.
        int end;
        if (spanStart == s.length() - 2) {
            end = s.length();
        } else {
            end = spanStart + 2;
        }

        s.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Checked again at tap time, because setEnabled can change after the ClickableSpan
                // was added.
                if (!isEnabled()) {
                    return;
                }
                // Collects every image span in the view's current text so the viewer can page
                // through them, starting at this span's index; a missing text or a negative index
                // ends the tap.
                ClickableImageSpan[] spans = getAllSpans();

                int index = ValueParser.indexOfIdentity(spans, ClickableImageSpan.this);

                if (index < 0) {
                    return;
                }

                RichTextRenderer
                        .getInstance()
                        .getOptions()
                        .openImageViewer(spans, index, widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The clickable range looks like ordinary text: no underline and, while the view
                // is reachable, its current text colour instead of a link colour.
                ds.setUnderlineText(false);

                TextView view = getTextView();
                if (view == null) {
                    return;
                }

                ds.setColor(view.getCurrentTextColor());
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns the image top relative to the baseline so the image is centred on the font box. With
     * ascent -30, descent 8 and height 20, delta is 9 and the top is -21, so the image runs from
     * -21 to -1 and its middle, -11, matches the font box's middle.
     */
    private int centerOffset(int ascent, int descent) {
        int height = getHeight();
        int delta = (descent - ascent - height) / 2;
        return ascent + delta;
    }

    /**
     * A relayout re-sets the text so getSize, and with it the line metrics, is queried again.
     * Without a relayout, only a redraw at the current size happens; empty text is left alone.
     */
    private void refresh(boolean relayout) {
        TextView view = getTextView();
        if (view == null) {
            return;
        }
        //only redraw unless a relayout is requested
        if (!relayout) {
            view.invalidate();
            return;
        }

        if (view.getText().length() == 0) {
            return;
        }

        view.setText(view.getText());
    }

    /**
     * Scales the size down, keeping the aspect ratio, when it is wider than availableWidth: 600 by
     * 400 in 300 becomes 300 by 200, with the height truncated to an int.
     */
    private boolean clampHeight() {
        //fit to the container width
        if (availableWidth > 0 && this.width > availableWidth) {
            float scale = (float) availableWidth / this.width;
            this.width = availableWidth;
            this.height = (int) (scale * this.height);
            return true;
        }

        return false;
    }

    /**
     * Keeps the smallest width reported so far and clamps the current size to it; the view is not
     * refreshed here.
     */
    @Override
    public void onMeasured(int width, int height) {
        if (availableWidth != 0) {
            availableWidth = Math.min(availableWidth, width);
        } else {
            availableWidth = width;
        }

        clampHeight();
    }

    /**
     * Swaps the placeholder and only redraws, so the span keeps its earlier size; a null drawable
     * is ignored.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.defaultDrawable = drawable;
        refresh(false);
    }

    @Override
    public void onAttached(TextView view) {
        this.textView = new WeakReference<>(view);
    }

    public void setListener(RenderCallback listener) {
        this.listener = listener;
    }

    /**
     * Only Spannable text can take the added ClickableSpan.
     */
    @Override
    public void accept(CharSequence text) {
        if (!(text instanceof Spannable)) {
            return;
        }

        attachClickable((Spannable) text);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isActive() {
        return noSize;
    }

    /**
     * @param bitmap
     * @return true if the bitmap's size is set on image load
     */
    public boolean setBitmap(Bitmap bitmap) {
        // A null bitmap drops any earlier one so the placeholder is drawn again, but no redraw is
        // requested.
        if (bitmap == null) {
            this.bitmapDrawable = null;
            return false;
        }
        // Without a reachable view the bitmap is not kept, because its drawable is built with the
        // view's resources.
        TextView view = getTextView();
        if (view == null) {
            return false;
        }

        this.bitmapDrawable = new BitmapDrawable(
                view.getResources(),
                bitmap);

        boolean relayout = false;

        // Only an unknown size is taken from the bitmap, scaled by density and clamped, so a 100
        // by 50 bitmap at density 2 becomes 200 by 100. That changes the metrics and needs a
        // relayout, whereas a known size only needs a redraw.
        if (this.width == 0 || this.height == 0) {
            this.width = Math.round(bitmap.getWidth() * density);
            this.height = Math.round(bitmap.getHeight() * density);
            clampHeight();
            relayout = true;
        }

        refresh(relayout);
        return relayout;
    }

    public Spannable createSpannable() {
        // The span covers only the middle character; the spaces around it are the neighbours that
        // attachClickable includes.
        Spannable spannable = new SpannableString(" " + ZERO_WIDTH_CHAR + " ");
        spannable.setSpan(this, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void setFitToSize(boolean fitToSize) {
        this.fitToSize = fitToSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = this.bitmapDrawable != null ? this.bitmapDrawable : this.defaultDrawable;

        // The chosen image is stretched to getWidth by getHeight, whichever drawable it is.
        drawable.setBounds(0, 0, getWidth(), getHeight());

        int ascent = (int) paint.ascent();
        int descent = (int) paint.descent();

        int centerOffset = centerOffset(ascent, descent);
        // y is the baseline, so adding the offset moves the origin to the image top; the second
        // translate undoes the first.
        y += centerOffset;
        canvas.translate(x, y);
        drawable.draw(canvas);
        canvas.translate(-x, -y);
    }

    public TextView getTextView() {
        return this.textView == null ? null : this.textView.get();
    }

    public Spannable getSpannable() {
        TextView view = getTextView();
        if (view == null) {
            return null;
        }
        CharSequence text = view.getText();
        if (!(text instanceof Spannable)) {
            return null;
        }

        return (Spannable) text;
    }

    @Override
    protected void finalize() throws Throwable {
        // Signals completion once when the span is garbage-collected, then drops the listener.
        if (this.listener != null) {
            this.listener.onComplete();
            this.listener = null;
        }
        super.finalize();
    }

    /**
     * Returns null when the view or its Spannable text is unavailable; otherwise returns every
     * ClickableImageSpan in the text.
     */
    public ClickableImageSpan[] getAllSpans() {
        Spannable text = getSpannable();
        if (text == null) {
            return null;
        }
        return text.getSpans(0, text.length(), ClickableImageSpan.class);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Before onAttached, or after the view is gone, the span takes no width.
        TextView view = getTextView();
        if (view == null) {
            return 0;
        }

        if (fm == null) {
            return getWidth();
        }

        int ascent = (int) paint.ascent();
        int descent = (int) paint.descent();
        int centerOffset = centerOffset(ascent, descent);

        int lineAscent, lineDescent;
        // The image box runs from centerOffset to centerOffset plus the height; each metric is
        // only pushed outward, so a tall image deepens the line and a small one leaves the text
        // metrics unchanged.
        lineAscent = centerOffset;
        lineDescent = lineAscent + getHeight();

        if (lineAscent < fm.ascent) {
            fm.ascent = lineAscent;
        }
        if (lineAscent < fm.top) {
            fm.top = lineAscent;
        }
        if (lineDescent > fm.descent) {
            fm.descent = lineDescent;
        }
        if (lineDescent > fm.bottom) {
            fm.bottom = lineDescent;
        }

        return getWidth();
    }

    /**
     * If fitToSize is off or a dimension is unknown, the placeholder's intrinsic size is used,
     * even when a bitmap is shown.
     */
    public int getWidth() {
        return this.width != 0 && fitToSize ? this.width : this.intrinsicWidth;
    }

    public int getHeight() {
        return this.height != 0 && fitToSize ? this.height : this.intrinsicHeight;
    }
}
