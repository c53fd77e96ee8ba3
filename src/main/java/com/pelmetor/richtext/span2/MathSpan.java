/*
 * Renders a LaTeX formula in place of a placeholder character. onAttached must run before
 * onMeasured, because it captures the view's text size, extra line spacing and text color, which
 * parsing needs. onMeasured wraps the formula in math delimiters and parses it at the available
 * width into a TeXRender. getSize and draw then size and paint that render so its baseline lines
 * up with the surrounding text.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.pelmetor.richtext.Colorable;
import com.pelmetor.richtext.RenderListener;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.LatexUtils;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.mess.ViewMetrics;
import com.pelmetor.tex.Graphics2D;
import com.pelmetor.tex.TeXRender;

public class MathSpan extends ReplacementSpan implements Colorable, RenderListener {

    public static final char PLACEHOLDER_CHAR = LatexUtils.MATH_PLACEHOLDER;
    /**
     * Shared by all instances and cleared before each use.
     */
    private static final StringBuilder buffer = new StringBuilder();
    private TeXRender render;
    private String latex;
    private int color;
    private boolean inline;
    private boolean useRoman = false;
    private float lineSpacing;
    private float textSize;
    private boolean colorSet;
    private Graphics2D graphics = new Graphics2D();
    private int width;
    private int baselineOffset;

    public MathSpan(String latex, boolean inline) {
        this.latex = latex;
        this.inline = inline;
    }

    public static MathSpan create(String latex, boolean inline) {
        return new MathSpan(latex, inline);
    }

    /**
     * Sets the line metrics for the formula. The formula's own baseline (height minus depth) is
     * used when it fits the measured width, is no taller than the text, or sits at least as low as
     * the text ascent; otherwise the text ascent is used.
     */
    private void measure(Paint p, Paint.FontMetricsInt fm) {
        int width = render.getWidth();
        int height = render.getHeight();
        int baselineAdjust = height - render.getDepth();
        if (width < this.width || height <= p.descent() - p.ascent() || baselineAdjust >= -p.ascent())
            baselineOffset = baselineAdjust;
        else
            baselineOffset = -(int) p.ascent();

        baselineAdjust = baselineOffset;
        // Four pixels of room are added above and below. Example: height 50, depth 10 and offset
        // 40 give top -44 and bottom 14.
        fm.top = fm.ascent = -baselineAdjust - 4;
        fm.bottom = fm.descent = height - baselineAdjust + 4;
        fm.leading = 0;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        this.colorSet = true;
    }

    /**
     * Parses again only on the first call or when the width shrinks; a wider or equal width keeps
     * the current render.
     */
    @Override
    public void onMeasured(int availableWidth, int lineOffset) {
        if (width == 0) {
            width = availableWidth;
        } else if (availableWidth >= width) {
            return;
        }
        this.width = availableWidth;
        buffer.delete(0, buffer.length());
        // Inline formulas get single-dollar delimiters and display formulas get double ones; with
        // useRoman the body is also wrapped in \mathrm{}.
        buffer.append(inline ? "$" : "$$");
        if (useRoman) {
            buffer.append("\\mathrm{").append(latex).append('}');
        } else
            buffer.append(latex);
        buffer.append(inline ? "$" : "$$");
        render = RichTextRenderer.getInstance().getLaTeX().parse(
                buffer.toString(),
                this.width,
                textSize,
                lineSpacing,
                color);
    }

    @Override
    public void onAttached(TextView v) {
        this.textSize = v.getTextSize();
        this.lineSpacing = ViewMetrics.getExtraLineHeight(v);
        // An explicitly set color is kept; otherwise the view's current text color is used.
        if (!colorSet) {
            this.color = v.getCurrentTextColor();
        }
    }

    public void setLatex(String latex) {
        this.latex = latex;
    }

    public void setUseRoman(boolean useRoman) {
        this.useRoman = useRoman;
    }

    @Override
    public boolean isColorSet() {
        return colorSet;
    }

    @Override
    public void resetColorSet() {
        colorSet = false;
    }

    /**
     * The span covers only the middle placeholder character, between two spaces.
     */
    public Spannable toSpannable() {
        SpannableString ss = new SpannableString(" " + PLACEHOLDER_CHAR + " ");
        ss.setSpan(this, 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    public String getLatex() {
        return latex;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        if (render == null)
            return;
        graphics.setCanvas(canvas);
        graphics.setColor(color);
        // A transparent color is locked on the graphics, so the formula stays invisible.
        if (ValueParser.isTransparent(color))
            graphics.lockColor();
        else
            graphics.unlockColor();
        // Shifting up by baselineOffset puts the formula's baseline on the text baseline y.
        render.draw(graphics, (int) x, y - baselineOffset);
    }

    public boolean isInline() {
        return inline;
    }

    /**
     * Requires a render, so this must not be called before onMeasured has parsed.
     */
    public int getWidth() {
        return render.getWidth();
    }

    public boolean isTextSizeChanged() {
        return render.getTextSize() != textSize;
    }

    /**
     * Returns 0 until a render exists, a width has been measured and a text size has been
     * captured.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (render == null || width <= 0 || textSize <= 0)
            return 0;

        if (fm != null) {
            measure(paint, fm);
        }
        // The width is capped at the measured available width.
        return Math.min(render.getWidth(), width);
    }
}
