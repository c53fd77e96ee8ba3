/*
 * Renders a horizontal rule as one placeholder character carrying a RuleSpan, styled from
 * "formats" when that array is present.
 */
package com.pelmetor.richtext.element;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span.RuleSpanParser;
import com.pelmetor.richtext.span2.RuleSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class HlineElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		JSONArray array = json.optJSONArray("formats");
		
		// Any formats array, even an empty one, is parsed into a RuleStyle; only a missing array
		// reaches the default span below.
		if (array != null && array.length() >= 0) {
			SpannableString s = new SpannableString(PLACEHOLDER_CHAR + "");
			RuleSpan span = new RuleSpan();
			RuleSpanParser.RuleStyle style = (RuleSpanParser.RuleStyle) span.getStyles().parse(RichTextRenderer.getInstance().getContext(), array);
			span.setStyle(style);
			s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return s;
		}
		
		SpannableString s = new SpannableString(PLACEHOLDER_CHAR + "");
		s.setSpan(new RuleSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
