/*
 * Renders an indicator as one placeholder character whose StyledTextSpan draws the element's
 * "text", optionally styled from "formats".
 */
package com.pelmetor.richtext.element;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span.TextSpanParser;
import com.pelmetor.richtext.span2.StyledTextSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndicatorElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		String text = json.optString("text");
		// Text that is empty or only whitespace renders as nothing.
		if (TextUtils.isEmpty(text.trim())) {
			return "";
		}
		StyledTextSpan span = new StyledTextSpan(text);
		SpannableString s = new SpannableString(PLACEHOLDER_CHAR + "");
		s.setSpan(span, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		JSONArray array = json.optJSONArray("formats");
		// Any formats array, empty included, is parsed starting from the span's default style, and
		// the result replaces that style.
		if (array != null && array.length() >= 0) {
			TextSpanParser.TextStyle style = (TextSpanParser.TextStyle) span.getDefaultStyle().parse(RichTextRenderer.getInstance().getContext(), array);
			span.setStyle(style);
		}
		return s;
	}

}
