/*
 * Declares the hook that turns a JSON object into displayable text.
 */
package com.pelmetor.richtext;

import org.json.JSONObject;

public interface JsonRenderer {
    CharSequence render(JSONObject json);
}
