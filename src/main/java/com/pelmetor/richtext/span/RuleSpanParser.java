/*
 * Builds horizontal-rule styles from parsed "name:value" attributes: color, thickness, height and
 * a vertical gravity. Height falls back to thickness when it is not given.
 */
package com.pelmetor.richtext.span;

import android.content.Context;

import com.pelmetor.richtext.mess.ValueParser;

public class RuleSpanParser extends SpanAttributeParser {

    /**
     * Shared default built without setters, so thickness stays 0 and getHeight returns 0 too.
     */
    private static final RuleStyle defaultStyle = new RuleStyle();

    public static class RuleStyle implements SpanStyle {
        private int color;
        private int thickness;
        private int height;
        private int gravity;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getThickness() {
            return thickness;
        }

        public void setThickness(int thickness) {
            // Only exactly 0 is replaced by 1; negative values are stored unchanged.
            this.thickness = thickness == 0? 1 : thickness;
        }

        public int getHeight() {
            // An unset height follows thickness: thickness 3 with no "height" entry gives 3, and
            // an explicit 0 also counts as unset.
            return height == 0? thickness : height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getGravity() {
            return gravity;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    protected void applyRuleAttribute(Context context, RuleStyle style, String attrName, String attrValue) {
        if ("color".equals(attrName)) {
            style.setColor(ValueParser.resolveColor(context, attrValue));
        } else if ("thickness".equals(attrName)) {
            // The pixel value is truncated to int, so 0.6 becomes 0 and then 1 in setThickness.
            style.setThickness((int) ValueParser.toPixels(attrValue, context));
        } else if ("height".equals(attrName)) {
            style.setHeight((int) ValueParser.toPixels(attrValue, context));
        } else if ("gravity".equals(attrName)) {
            // 1 = center, 2 = bottom, 0 = top
            int gravity = "center".equals(attrValue)? 1 : ("bottom".equals(attrValue)? 2 : 0);
            // Any other value, including case variants such as "Center", maps to 0, the top.
            style.setGravity(gravity);
        }
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyRuleAttribute(context, (RuleStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public RuleStyle getDefaultStyle() {
        return defaultStyle;
    }

    public RuleStyle newStyle() {
        return new RuleStyle();
    }
}
