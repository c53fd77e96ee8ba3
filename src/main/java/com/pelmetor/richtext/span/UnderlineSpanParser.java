/*
 * Extends the block parser to build underline styles: a block background plus an underline color
 * and a float thickness. It replaces create, newStyle and getDefaultStyle so every parse yields an
 * UnderlineStyle. It also replaces applyBlockAttribute entirely, so the names it recognises are
 * "thickness", "underlinecolor" and "cover".
 */
package com.pelmetor.richtext.span;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.pelmetor.richtext.mess.ValueParser;

public class UnderlineSpanParser extends BlockSpanParser {

    /**
     * Shared default with padding 0 and fillTail on, using one color for both the cover drawable
     * and the underline, with thickness 1.8.
     */
    private static final UnderlineStyle defaultStyle = new UnderlineStyle(new ColorDrawable(0xff80b0ba), 0xff80b0ba, 1.8f);

    public static class UnderlineStyle extends BlockSpanParser.BlockStyle {
        private int underlineColor;
        private float thickness;

        /**
         * Leaves thickness 0, underline color 0, fillTail off and background null until attributes
         * set them; the 1.8 fallback applies only through setThickness.
         */
        public UnderlineStyle() {}

        public UnderlineStyle(Drawable background, int underlineColor, float thickness) {
            super(0, background);
            this.underlineColor = underlineColor;
            setThickness(thickness);
            setFillTail(true);
        }

        public int getUnderlineColor() {
            return underlineColor;
        }

        public void setThickness(float thickness) {
            // Non-positive values fall back to 1.8, so 0 and -2 both give 1.8.
            this.thickness = (thickness <= 0 ? 1.8f : thickness);
        }

        public void setUnderlineColor(int underlineColor) {
            this.underlineColor = underlineColor;
        }

        public float getThickness() {
            return thickness;
        }
    }

    @Override
    public SpanStyle create() {
        return newUnderlineStyle();
    }

    /**
     * Does not call the parent, so "padding", "filltail", "drawemptyline" and "background" are
     * ignored for underlines.
     */
    @Override
    protected void applyBlockAttribute(Context context, BlockStyle style, String attrName, String attrValue) {
        UnderlineStyle us = (UnderlineStyle) style;
        if ("thickness".equals(attrName)) {
            us.setThickness(ValueParser.toPixels(attrValue, context));
        } else if ("underlinecolor".equals(attrName)) {
            us.setUnderlineColor(ValueParser.resolveColor(context, attrValue));
        } else if ("cover".equals(attrName)) {
            us.setBackground(ValueParser.resolveDrawable(context, attrValue));
        }
    }

    @Override
    public BlockSpanParser.BlockStyle newStyle() {
        return newUnderlineStyle();
    }

    @Override
    public BlockSpanParser.BlockStyle getDefaultStyle() {
        return getDefaultUnderlineStyle();
    }

    public UnderlineStyle getDefaultUnderlineStyle() {
        return defaultStyle;
    }

    public UnderlineStyle newUnderlineStyle() {
        return new UnderlineStyle();
    }
}
