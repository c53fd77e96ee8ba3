/*
 * Renders an image element as a ClickableImageSpan sized by "width" and "height", both 0 when
 * absent.
 */
package com.pelmetor.richtext.element;

import android.text.Html;
import android.text.TextUtils;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span2.ClickableImageSpan;

import org.json.JSONObject;

public class ImageElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		String url = json.optString("url");
		String img = "<img src=\"" + url + "\">";
		
		// With no url, the text comes from Html.fromHtml on an img tag instead of a clickable
		// span.
		if (TextUtils.isEmpty(url)) {
			return Html.fromHtml(img);
		}
		
		int width = json.optInt("width", 0);
		int height = json.optInt("height", 0);
		
		// options.transform rewrites the url before the span receives it.
		url = RichTextRenderer.getInstance().getOptions().transform(url);
		ClickableImageSpan span = new ClickableImageSpan(RichTextRenderer.getInstance().getOptions().getContext(), url, width, height);
		return span.createSpannable();
	}

}
