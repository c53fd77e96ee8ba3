/*
 * Renders a quote element described by a JSON object. The text is rendered through the shared
 * RichTextRenderer, and the quote label is read from the "quote" key. Margin and color come from
 * entries in the "formats" array. The whole rendered result is then covered with one
 * ColoredLabelSpan that carries the color, the margin in pixels and the label.
 */
package com.pelmetor.richtext.element;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.span2.ColoredLabelSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteParser extends ElementRenderer {

    /**
     * Read from the renderer singleton when the parser is constructed, so the renderer's options
     * and context must already be set by then.
     */
    protected DisplayMetrics metrics = RichTextRenderer.getInstance().getOptions().getContext().getResources().getDisplayMetrics();

    @Override
    public CharSequence render(JSONObject jsonObject) {
        String text = jsonObject.optString("text");
        String name = jsonObject.optString("quote");
        int margin = 0;
        int color = 0;
        JSONArray formats = jsonObject.optJSONArray("formats");
        // Without a formats array the text is returned raw: it is not rendered and gets no label
        // span.
        if (formats == null) {
            return text;
        }
        int formatLength = formats.length();
        String rawMargin = "";
        // Entries are applied in order, so a later margin or color entry overrides an earlier one.
        for (int i = 0; i < formatLength; i++) {
            String format = formats.optString(i);
            if (TextUtils.isEmpty(format)) {
                continue;
            }
            // skip the key and its separator
            if (format.startsWith("margin")) {
                rawMargin = format.substring(7);
            } else if (format.startsWith("color")) {
                // An unknown color string, such as short hex, leaves the label uncolored.
                try {
                    color = Color.parseColor(format.substring(6).trim());
                } catch (IllegalArgumentException e) {
                    // Ignore.
                }
            }
        }

        // rawMargin is still the empty string here when no margin entry was present.
        margin = (int) ValueParser.toPixels(rawMargin, metrics, 1);

        CharSequence raw = RichTextRenderer.getInstance().render(text);
        SpannableStringBuilder ssb;
        // The builder returned by the renderer gets the span directly; any other CharSequence is
        // first copied into a new builder.
        if (raw instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) raw;
        } else {
            ssb = new SpannableStringBuilder(raw);
        }
        // color stays 0 when no color entry parsed, and the span covers every character from 0 to
        // the end.
        ssb.setSpan(new ColoredLabelSpan(color, margin, name, ssb), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
