/*
 * Renders a link as its "text" covered by a StyledUrlSpan that carries the "url" and "open_type"
 * values; missing fields read as empty strings.
 */
package com.pelmetor.richtext.element;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.span2.StyledUrlSpan;

import org.json.JSONObject;

public class LinkElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		String url = json.optString("url");
		String openType = json.optString("open_type");
		String text = json.optString("text");
		
		SpannableString s = new SpannableString(text);
		s.setSpan(new StyledUrlSpan(url, openType), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return s;
	}

}
