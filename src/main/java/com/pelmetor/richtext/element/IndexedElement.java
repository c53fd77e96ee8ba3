/*
 * Base for elements that carry a numeric "index", read as 0 when absent or not a number.
 */
package com.pelmetor.richtext.element;

import org.json.JSONObject;

public abstract class IndexedElement extends ElementRenderer {
	
	public int getIndex(JSONObject json) {
		return json.optInt("index");
	}

}
