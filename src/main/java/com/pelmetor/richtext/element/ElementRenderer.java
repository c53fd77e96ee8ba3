/*
 * Base for element renderers, each of which turns one JSON element into display text.
 */
package com.pelmetor.richtext.element;

import com.pelmetor.richtext.JsonRenderer;
import com.pelmetor.richtext.mess.LatexUtils;

import org.json.JSONObject;

public abstract class ElementRenderer {
	
	public static final char PLACEHOLDER_CHAR = LatexUtils.PLACEHOLDER_CHAR;
	
	public abstract CharSequence render(JSONObject json);
	
	/**
	 * The delegate gets the first chance to render; a null result from it falls back to this
	 * renderer's own output, and a null delegate skips straight to it.
	 */
	public CharSequence render(final JSONObject json, JsonRenderer delegate) {
		if (delegate == null) {
			return render(json);
		}
		CharSequence result = delegate.render(json);
		if (result == null){
			result = render(json);
		}
		return result;
	}
}
