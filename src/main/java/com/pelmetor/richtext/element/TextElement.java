/*
 * Renders a text element by rendering its "text" recursively, then applying each entry of
 * "formats" as a span over the whole result. Recognized entries are bold, italic, underscore,
 * strikethrough, cover, serif, sans-serif and monospace, plus the prefixed forms color:, size:,
 * relative_size: and align:; any other entry is skipped.
 */
package com.pelmetor.richtext.element;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.Layout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.span2.SpanGroup;
import com.pelmetor.richtext.span2.UnderlineSpan;
import com.pelmetor.richtext.span2.UnderlineStyleSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextElement extends ElementRenderer {

	public CharSequence render(JSONObject json) {
		String text = json.optString("text");
		// Whitespace-only text renders as nothing, whatever its formats.
		if (TextUtils.isEmpty(text.trim())) {
			return "";
		}
		JSONArray formats = json.optJSONArray("formats");
		CharSequence s = RichTextRenderer.getInstance().render(text);
		if (formats != null && formats.length() > 0) {
			Spannable spannable;
			// A spannable result is styled in place; plain text is copied so spans can be set on
			// it.
			if (s instanceof Spannable) {
				spannable = (Spannable) s;
				s = spannable;
			} else {
				spannable = new SpannableString(s);
				s = spannable;
			}
			// Read once, since the spans added below do not change the length.
			int length = spannable.length();
			final Context context = RichTextRenderer.getInstance().getOptions().getContext();
			
			for (int i = 0, len = formats.length(); i < len; i++) {
				final String style = formats.optString(i);
				if (!TextUtils.isEmpty(style)) {
					Object span = null;
					// Entries are trimmed first, so " bold " still matches.
					String s0 = style.trim();
					if ("bold".equals(s0)) {
						span = new StyleSpan(Typeface.BOLD);
					} else if ("italic".equals(s0)) {
						span = new StyleSpan(Typeface.ITALIC);
					} else if ("underscore".equals(s0)) {
						span = new UnderlineStyleSpan();
					} else if ("strikethrough".equals(s0)) {
						span = new StrikethroughSpan();
					} else if (s0.startsWith("color:")) {
						// "color:" is 6 characters, so the rest of the entry goes to the resolver,
						// and SpanGroup also receives the text itself.
						int color = ValueParser.resolveColor(context, s0.substring(6));
						span = new SpanGroup(color, s);
					} else if (s0.startsWith("size:")) {
						// The value after "size:" is converted to pixels, then truncated to an
						// int.
						float size = ValueParser.toPixels(s0.substring(5), context, 1);
						span = new AbsoluteSizeSpan((int) size);
					} else if (s0.startsWith("relative_size:")) {
						// "relative_size:" is 14 characters, so "relative_size:1.5" gives a ratio
						// of 1.5, and an unparseable value falls back to 1.
						float ratio = ValueParser.parseFloat(s0.substring(14).trim(), 1f);
						span = new RelativeSizeSpan(ratio);
					} else if (s0.startsWith("align:")) {
						String param = s0.substring(6).trim();
						// Only "center" and "opposite" produce a span; any other alignment leaves
						// span null, and the entry is skipped.
						if ("center".equals(param)) {
							span = new AlignmentSpan() {
								@Override
								public Layout.Alignment getAlignment() {
									return Layout.Alignment.ALIGN_CENTER;
								}
							};
						} else if ("opposite".equals(param)) {
							span = new AlignmentSpan() {
								@Override
								public Layout.Alignment getAlignment() {
									return Layout.Alignment.ALIGN_OPPOSITE;
								}
							};
						}
					} else if ("cover".equals(s0)) {
						span = new UnderlineSpan(spannable);
					} else if ("serif".equals(s0)) {
						span = new TypefaceSpan("serif");
					} else if ("sans-serif".equals(s0)) {
						span = new TypefaceSpan("sans-serif");
					} else if ("monospace".equals(s0)) {
						span = new TypefaceSpan("monospace");
					}
					
					// Every span covers the whole text, so several entries stack; with "bold" and
					// "italic", both StyleSpans apply.
					if (span != null) {
						spannable.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return s;
	}
}
