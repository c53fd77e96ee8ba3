/*
 * Renders a block quote by rendering its "text" recursively and covering the result with a
 * BlockSpan styled from the "formats" array.
 */
package com.pelmetor.richtext.element;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span.LineSpanParser;
import com.pelmetor.richtext.span2.BlockSpan;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlockquoteElement extends ElementRenderer {
	
	protected DisplayMetrics metrics;
	
	public BlockquoteElement() {
		super();
		this.metrics = RichTextRenderer.getInstance().getOptions().getContext().getResources().getDisplayMetrics();
	}

	@Override
	public CharSequence render(JSONObject json) {
		String text = json.optString("text");
		
		JSONArray array = json.optJSONArray("formats");
		// Without a formats array, the raw "text" string is returned as it is, neither rendered
		// nor styled.
		if (array == null) {
			return text;
		}
		
		CharSequence cs = RichTextRenderer.getInstance().render(text);
		
		SpannableStringBuilder ssb;
		// A builder returned by the renderer is reused so the span is set on it directly; any
		// other result is copied into a new builder.
		if (cs instanceof SpannableStringBuilder) {
			ssb = (SpannableStringBuilder) cs;
		} else {
			ssb = new SpannableStringBuilder(cs);
		}
		
		BlockSpan span = new BlockSpan(ssb);
		// The parsed style is cast to LineStyle, so the span's style parser has to return that
		// type for a formats array.
		LineSpanParser.LineStyle style = (LineSpanParser.LineStyle) span.getStyles().parse(RichTextRenderer.getInstance().getContext(), array);
		span.setStyle(style);
		ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
}
