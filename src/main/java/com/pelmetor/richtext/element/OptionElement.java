/*
 * Renders an option slot as underscores: index 3 gives " __3__ ", while an index of 0, a negative
 * one or a missing one gives " ____ ".
 */
package com.pelmetor.richtext.element;

import org.json.JSONObject;

public class OptionElement extends IndexedElement {

	public CharSequence render(JSONObject json) {
		int index = getIndex(json);
		if (index <= 0) {
			return " ____ ";
		} else {
			return " __" + index + "__ ";
		}
	}
}
