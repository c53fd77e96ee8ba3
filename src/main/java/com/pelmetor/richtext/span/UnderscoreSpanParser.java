/*
 * Builds underscore styles, a color and an on/off flag, from parsed "color" and "underscore"
 * attributes, with a shared default that has the flag on.
 */
package com.pelmetor.richtext.span;

import android.content.Context;

import com.pelmetor.richtext.mess.ValueParser;

public class UnderscoreSpanParser extends SpanAttributeParser {

    /**
     * Shared instance; mutating it changes what every getDefaultStyle caller sees.
     */
    private static final UnderscoreStyle defaultStyle = new UnderscoreStyle(0xff80b0ba, true);

    public static class UnderscoreStyle implements SpanStyle {
        /**
         * Package-private fields, so code in this package can read and write them directly as well
         * as through the accessors.
         */
        boolean underscore;
        int color;

        /**
         * Starts with underscore false and color 0, so a parsed style is off unless an
         * "underscore" entry turns it on.
         */
        public UnderscoreStyle() {}

        public UnderscoreStyle(int color, boolean underscore) {
            this.color = color;
            this.underscore = underscore;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setUnderscore(boolean underscore) {
            this.underscore = underscore;
        }

        public boolean getUnderscore() {
            return underscore;
        }
    }

    protected void applyUnderscoreAttribute(Context context, UnderscoreStyle style, String attrName, String attrValue) {
        if ("color".equals(attrName)) {
            style.setColor(ValueParser.resolveColor(context, attrValue));
        } else if ("underscore".equals(attrName)) {
            // false is passed as the parse fallback, matching the value the no-argument
            // constructor leaves.
            style.setUnderscore(ValueParser.parseBoolean(attrValue, false));
        }
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyUnderscoreAttribute(context, (UnderscoreStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public UnderscoreStyle getDefaultStyle() {
        return defaultStyle;
    }

    public UnderscoreStyle newStyle() {
        return new UnderscoreStyle();
    }

}
