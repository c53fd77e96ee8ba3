/*
 * Fallback renderer that shows the element's JSON source as plain text.
 */
package com.pelmetor.richtext.element;

import org.json.JSONObject;

public class DefaultElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		return json.toString();
	}

}
