/*
 * Base for every span parser. parse() takes a JSON array of attribute strings, gets a fresh style
 * from create() and feeds each entry to one of two hooks, which do nothing unless a subclass
 * overrides them.
 */
package com.pelmetor.richtext.span;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

public abstract class SpanAttributeParser<T extends SpanStyle> implements SpanFactory<T> {

    protected void applyAttribute(Context context, T style, String attrName, String attrValue) {

    }

    protected void applyAttribute(Context context, T style, String attr) {

    }

    private T parseAttributes(Context context, T style, JSONArray attrs) {
        int count = attrs.length();
        for (int i = 0; i < count; i++) {
            String attr = attrs.optString(i);
            if (TextUtils.isEmpty(attr)) continue;
            // Empty entries are skipped. Others split at the first colon with both sides trimmed:
            // " padding : 4dp " gives key "padding" and value "4dp", and "a:b:c" gives key "a" and
            // value "b:c".
            int pos = attr.indexOf(':');
            if (pos == -1) {
                applyAttribute(context, style, attr);
            } else {
                String key = attr.substring(0, pos).trim();
                String value = attr.substring(pos + 1).trim();
                applyAttribute(context, style, key, value);
            }
        }
        return style;
    }

    public final T parse(Context context, JSONArray attrs) {
        return parseAttributes(context, create(), attrs);
    }
}
