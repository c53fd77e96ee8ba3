/*
 * Renders every blank as the same underscore run, ignoring its index and all other fields.
 */
package com.pelmetor.richtext.element;

import org.json.JSONObject;

public class BlankElement extends IndexedElement {

	public CharSequence render(JSONObject json) {
		return " ____ ";
	}
}
