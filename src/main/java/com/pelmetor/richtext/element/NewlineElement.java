/*
 * Renders a line break using the platform line separator, which is "\n" on Android.
 */
package com.pelmetor.richtext.element;

import org.json.JSONObject;

public class NewlineElement extends ElementRenderer {

	@Override
	public CharSequence render(JSONObject json) {
		return System.getProperty("line.separator");
	}
}
