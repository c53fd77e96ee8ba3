/*
 * Builds line-spacing styles, a color and a positive multiplier, from parsed attribute strings
 * through the same create-then-apply path as the other span parsers.
 */
package com.pelmetor.richtext.span;

import android.content.Context;

import com.pelmetor.richtext.mess.ValueParser;

public class LineSpacingSpanParser extends SpanAttributeParser {

    private static final LineSpacingStyle defaultStyle = new LineSpacingStyle(0xff80b0ba, 1.2f);

    public static class LineSpacingStyle implements SpanStyle {
        private int color;
        private float multiplier;

        /**
         * Leaves multiplier and color at 0, so a parsed style with no "multiplier" entry reports
         * 0, not the clamped 1.
         */
        public LineSpacingStyle(){}

        public LineSpacingStyle(int color, float multiplier) {
            setColor(color);
            setMultiplier(multiplier);
        }

        public int getColor() {
            return color;
        }

        public void setMultiplier(float multiplier) {
            // Keeps the multiplier positive: -0.5 or 0 become 1, while 1.5 is stored as is.
            this.multiplier = multiplier <= 0? 1 : multiplier;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public float getMultiplier() {
            return multiplier;
        }
    }

    protected void applyLineSpacingAttribute(Context context, LineSpacingStyle style, String attrName, String attrValue) {
        if ("color".equals(attrName)) {
            style.setColor(ValueParser.resolveColor(context, attrValue));
        } else if ("multiplier".equals(attrName)) {
            // 1.2 is the fallback handed to parseFloat, the same value the shared default uses.
            style.setMultiplier(ValueParser.parseFloat(attrValue, 1.2f));
        }
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyLineSpacingAttribute(context, (LineSpacingStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public LineSpacingStyle getDefaultStyle() {
        return defaultStyle;
    }

    public LineSpacingStyle newStyle() {
        return new LineSpacingStyle();
    }
}
