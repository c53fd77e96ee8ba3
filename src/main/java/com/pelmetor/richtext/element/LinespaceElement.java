/*
 * Renders extra vertical space as a newline character whose FixedHeightSpan sets the line height
 * from the "space" value.
 */
package com.pelmetor.richtext.element;

import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.span2.FixedHeightSpan;

import org.json.JSONObject;

public class LinespaceElement extends ElementRenderer {

	/**
	 * Captured once at construction from the options' context.
	 */
	private DisplayMetrics metrics;
	
	public LinespaceElement() {
		this.metrics = RichTextRenderer.getInstance().getOptions().getContext().getResources().getDisplayMetrics();
	}
	
	@Override
	public CharSequence render(JSONObject json) {
		String space = json.optString("space", "");
		// A missing "space" passes an empty string to the pixel parser.
		int spaceHeightInPixels = (int) ValueParser.toPixels(space, metrics, 1);
		SpannableString s = new SpannableString("\n");	
		s.setSpan(new FixedHeightSpan(spaceHeightInPixels), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

}
