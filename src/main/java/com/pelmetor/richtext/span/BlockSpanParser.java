/*
 * Builds block styles from "name:value" attribute strings passed in by the base parser; a block
 * style holds a padding, a background drawable and two flags. parse() gets a fresh style from
 * create() through newStyle(), then sends every named attribute through applyAttribute into
 * applyBlockAttribute, which subclasses may replace. Bare flags without a colon reach the base
 * class's empty hook and are ignored here.
 */
package com.pelmetor.richtext.span;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.pelmetor.richtext.mess.ValueParser;

public class BlockSpanParser extends SpanAttributeParser {

    /**
     * One instance shared by every caller of getDefaultStyle; mutating it changes the default
     * everywhere.
     */
    private static BlockStyle defaultStyle = new BlockStyle(4, new ColorDrawable(0xffcccccc));

    public static class BlockStyle implements SpanStyle {
        private int padding;
        private Drawable background;
        private boolean fillTail, drawEmptyLine;

        public BlockStyle(){}

        public BlockStyle(int padding, Drawable background) {
            setPadding(padding);
            setBackground(background);
        }

        public void setBackground(Drawable background) {
            // A null drawable is swapped for a fresh light grey ColorDrawable, so the background
            // is non-null after any setBackground call; a style built with the no-argument
            // constructor still holds null until it is set.
            this.background = background == null? new ColorDrawable(0xffcccccc) : background;
        }

        public void setFillTail(boolean fillTail) {
            this.fillTail = fillTail;
        }

        public void setDrawEmptyLine(boolean drawEmptyLine) {
            this.drawEmptyLine = drawEmptyLine;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public boolean getFillTail() {
            return fillTail;
        }

        public int getPadding() {
            return padding;
        }

        public Drawable getBackground() {
            return background;
        }

        public boolean getDrawEmptyLine() {
            return drawEmptyLine;
        }
    }

    /**
     * Names are matched exactly and case-sensitively; unknown names are skipped without error.
     */
    protected void applyBlockAttribute(Context context, BlockStyle style, String attrName, String attrValue) {
        if ("background".equals(attrName)) {
            style.setBackground(ValueParser.resolveDrawable(context, attrValue));
        } else if ("padding".equals(attrName)) {
            style.setPadding((int) ValueParser.toPixels(attrValue, context));
        } else if ("filltail".equals(attrName)) {
            style.setFillTail(ValueParser.parseBoolean(attrValue, false));
        } else if ("drawemptyline".equals(attrName)) {
            style.setDrawEmptyLine(ValueParser.parseBoolean(attrValue, false));
        }
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyBlockAttribute(context, (BlockStyle)style, attrName, attrValue);
    }

    public BlockStyle newStyle() {
        return new BlockStyle();
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public BlockStyle getDefaultStyle() {
        return defaultStyle;
    }
}
