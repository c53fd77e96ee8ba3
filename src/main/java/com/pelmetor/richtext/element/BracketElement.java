/*
 * Renders a bracket as fixed text, parentheses around a run of spaces, with a TextWidthSpan over
 * all of it; the json is never read.
 */
package com.pelmetor.richtext.element;

import android.text.SpannableString;
import android.text.Spanned;

import com.pelmetor.richtext.span2.TextWidthSpan;

import org.json.JSONObject;

public class BracketElement extends IndexedElement {

	@Override
	public CharSequence render(JSONObject json) {
		SpannableString s = new SpannableString(" (        ) ");
		s.setSpan(new TextWidthSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

}
