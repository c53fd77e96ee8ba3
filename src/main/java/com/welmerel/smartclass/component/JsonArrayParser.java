/*
 * A singleton converter that turns a response body string into a JSONArray for the shared
 * converter base.
 */
package com.welmerel.smartclass.component;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayParser extends ErrorAwareConverter {
    public static final JsonArrayParser INSTANCE = new JsonArrayParser();

    private JsonArrayParser() {
    }
    
    @Override
    public Object parseBody(String body) throws JSONException {
        return parseArray(body);
    }

    public JSONArray parseArray(String body) throws JSONException {
        // A null body yields an empty array, and malformed text throws JSONException.
        return (body == null) ? new JSONArray() : new JSONArray(body);
    }
}
