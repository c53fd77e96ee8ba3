/*
 * Renders code text by rendering "text" recursively and covering it with a SelectionHighlightSpan,
 * styled from "formats" when present.
 */
package com.pelmetor.richtext.element;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span.BlockSpanParser;
import com.pelmetor.richtext.span2.SelectionHighlightSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonoElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		String text = json.optString("text");
		// Whitespace-only text renders as nothing.
		if (TextUtils.isEmpty(text.trim())) {
			return "";
		}
		CharSequence cs = RichTextRenderer.getInstance().render(text);
		
		Spannable spannable;
		// A spannable result is reused so the span is set on it directly; plain text is copied
		// into a SpannableString.
		if (cs instanceof Spannable) {
			spannable = (Spannable) cs;
		} else {
			spannable = new SpannableString(cs);
		}
		
		SelectionHighlightSpan span = new SelectionHighlightSpan();
		
		JSONArray array = json.optJSONArray("formats");
		// Without formats, the span keeps its default style.
		if (array != null) {
			BlockSpanParser.BlockStyle style = (BlockSpanParser.BlockStyle) span.getDefaultStyle().parse(RichTextRenderer.getInstance().getContext(), array);
			span.setStyle(style);
		}
		
		spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

}
