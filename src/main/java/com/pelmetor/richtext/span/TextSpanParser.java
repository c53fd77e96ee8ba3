/*
 * Builds text styles from parsed "name:value" attributes: color, absolute and relative size, a
 * background drawable and padding. Unlike the other span parsers here it keeps no shared default
 * style, so every style starts from the zero values given by newStyle().
 */
package com.pelmetor.richtext.span;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmetor.richtext.mess.ValueParser;

public class TextSpanParser extends SpanAttributeParser {

    public static class TextStyle implements SpanStyle {
        /**
         * All fields start at 0 or null; only entries present in the attribute array change them.
         */
        private int color, size;
        private float relativeSize;
        private Drawable background;
        private int horizontalPadding, verticalPadding;

        public int getColor() {
            return color;
        }

        public void setRelativeSize(float relativeSize) {
            this.relativeSize = relativeSize;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Accepts null, unlike BlockStyle, so getBackground may return null.
         */
        public void setBackground(Drawable background) {
            this.background = background;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public Drawable getBackground() {
            return background;
        }

        public void setHorizontalPadding(int horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
        }

        public float getRelativeSize() {
            return relativeSize;
        }

        public void setVerticalPadding(int verticalPadding) {
            this.verticalPadding = verticalPadding;
        }

        public int getHorizontalPadding() {
            return horizontalPadding;
        }

        /**
         * Writes both axes, so array order decides the result: ["padding:4dp",
         * "horizontalpadding:8dp"] keeps 8dp horizontally and 4dp vertically, while the reverse
         * gives 4dp on both.
         */
        public void setPadding(int padding) {
            setVerticalPadding(padding);
            setHorizontalPadding(padding);
        }

        public int getVerticalPadding() {
            return verticalPadding;
        }
    }

    /**
     * Names are matched case-sensitively; unrecognised names are ignored.
     */
    protected void applyTextAttribute(Context context, TextStyle style, String attrName, String attrValue) {
        if ("color".equals(attrName)) {
            style.setColor(ValueParser.resolveColor(context, attrValue));
        } else if ("size".equals(attrName)) {
            // The pixel size is truncated to int, so fractional pixel values lose their fraction.
            style.setSize((int) ValueParser.toPixels(attrValue, context));
        } else if ("background".equals(attrName)) {
            style.setBackground(ValueParser.resolveDrawable(context, attrValue));
        } else if ("horizontalpadding".equals(attrName)) {
            style.setHorizontalPadding((int) ValueParser.toPixels(attrValue, context));
        } else if ("verticalpadding".equals(attrName)) {
            style.setVerticalPadding((int) ValueParser.toPixels(attrValue, context));
        } else if ("padding".equals(attrName)) {
            style.setPadding((int) ValueParser.toPixels(attrValue, context));
        } else if ("relativesize".equals(attrName)) {
            // 0 is passed as the parse fallback, which matches the unset value of relativeSize.
            style.setRelativeSize(ValueParser.parseFloat(attrValue, 0F));
        }
    }


    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyTextAttribute(context, (TextStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public TextStyle newStyle() {
        return new TextStyle();
    }
}
