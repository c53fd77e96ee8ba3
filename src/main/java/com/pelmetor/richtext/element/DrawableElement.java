/*
 * Renders a drawable element as one placeholder character drawn by a TiledDrawableSpan, which is
 * given the drawable, a gap in pixels and a repeat count.
 */
package com.pelmetor.richtext.element;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.ValueParser;
import com.pelmetor.richtext.span2.TiledDrawableSpan;

import org.json.JSONObject;

public class DrawableElement extends ElementRenderer {

	private Resources resources;
	private DisplayMetrics metrics;
	
	public DrawableElement() {
		super();
		this.resources = RichTextRenderer.getInstance().getOptions().getContext().getResources();
		this.metrics = resources.getDisplayMetrics();
	}

	@Override
	public CharSequence render(JSONObject json) {
		Context context = RichTextRenderer.getInstance().getOptions().getContext();
		// "drawable" may hold a numeric resource id; a missing or non-numeric value reads as 0 and
		// is then resolved by name.
		int drawableId = json.optInt("drawable", 0);
		if (drawableId == 0) {
			String drawable = json.optString("drawable");
			drawableId = ValueParser.resolveResourceId(context, drawable);
		}
		// A drawable that resolves by neither id nor name renders as nothing.
		if (drawableId == 0) {
			return "";
		}

		String gap = json.optString("gap", "");
		int gapPixels = (int) ValueParser.toPixels(gap, context);
		// count defaults to 1, and a missing gap passes an empty string to the pixel parser.
		int count = json.optInt("count", 1);
		
		SpannableString s = new SpannableString(PLACEHOLDER_CHAR + "");
		s.setSpan(new TiledDrawableSpan(resources.getDrawable(drawableId), gapPixels, count),
				0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

}
