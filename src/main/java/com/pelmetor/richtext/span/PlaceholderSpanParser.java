/*
 * Builds placeholder styles holding a drawable resource id, read from a "placeholder" attribute,
 * with a built-in default resource when none is set.
 */
package com.pelmetor.richtext.span;

import android.content.Context;

import com.pelmetor.richtext.R;
import com.pelmetor.richtext.mess.ValueParser;

public class PlaceholderSpanParser extends SpanAttributeParser {

    /**
     * Shared default with no resource set, so it reports the built-in resource unless it is
     * mutated.
     */
    private final static PlaceholderStyle defaultStyle = new PlaceholderStyle();

    public static class PlaceholderStyle implements SpanStyle {
        /**
         * 0 means unset; the getter then substitutes the default picture resource.
         */
        private int placeholderRes;

        public int getPlaceholderRes() {
            return placeholderRes == 0? R.drawable.pic_rich_default :placeholderRes;
        }

        public void setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
        }
    }

    protected void applyPlaceholderAttribute(Context context, PlaceholderStyle style, String attrName, String attrValue) {
        if ("placeholder".equals(attrName)) {
            // A resolved id of 0 cannot be told apart from unset, so getPlaceholderRes still
            // returns the built-in resource.
            style.setPlaceholderRes(ValueParser.resolveResourceId(context, attrValue));
        }
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyPlaceholderAttribute(context, (PlaceholderStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public PlaceholderStyle getDefaultStyle() {
        return defaultStyle;
    }

    public PlaceholderStyle newStyle() {
        return new PlaceholderStyle();
    }
}
