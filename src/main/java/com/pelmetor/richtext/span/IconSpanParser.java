/*
 * Builds icon styles, a drawable and a padding, from parsed attribute strings. parse() creates a
 * blank IconStyle, and applyIconAttribute fills it from the "icon" and "padding" names. When no
 * icon was set, the style falls back to a drawable resource loaded through the shared renderer's
 * Context.
 */
package com.pelmetor.richtext.span;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmetor.richtext.R;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ValueParser;

public class IconSpanParser extends SpanAttributeParser {

    /**
     * Shared default with no icon, so its first getIcon call loads and caches the fallback
     * drawable for every user.
     */
    private final static IconStyle defaultStyle = new IconStyle(null, 4);

    public static class IconStyle implements SpanStyle {
        private Drawable icon;
        private int padding;

        public IconStyle(Drawable icon, int padding) {
            setIcon(icon);
            setPadding(padding);
        }

        public IconStyle(){}

        public Drawable getIcon() {
            // The lazy fallback needs RichTextRenderer.getInstance() to have options with a
            // Context, else getContext throws; the loaded drawable is stored, so later calls reuse
            // it.
            if (icon == null) {
                icon = RichTextRenderer.getInstance().getContext().getResources().getDrawable(R.drawable.ic_annotation);
            }
            return icon;
        }

        public int getPadding() {
            return padding;
        }

        public IconStyle setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public IconStyle setPadding(int padding) {
            this.padding = padding;
            return this;
        }
    }

    protected void applyIconAttribute(Context context, IconStyle style, String attrName, String attrValue) {
        if ("icon".equals(attrName)) {
            style.setIcon(ValueParser.resolveDrawable(context, attrValue));
        } else if ("padding".equals(attrName)) {
            style.setPadding((int) ValueParser.toPixels(attrValue, context));
        }
    }

    @Override
    protected void applyAttribute(Context context, SpanStyle style, String attrName, String attrValue) {
        applyIconAttribute(context, (IconStyle)style, attrName, attrValue);
    }

    @Override
    public SpanStyle create() {
        return newStyle();
    }

    public IconStyle getDefaultStyle() {
        return defaultStyle;
    }

    public IconStyle newStyle() {
        return new IconStyle();
    }
}
