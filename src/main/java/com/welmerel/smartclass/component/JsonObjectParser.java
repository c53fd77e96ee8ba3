/*
 * A singleton converter that turns a response body string into a JSONObject for the shared
 * converter base.
 */
package com.welmerel.smartclass.component;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectParser extends ErrorAwareConverter {
    
    public static final JsonObjectParser INSTANCE = new JsonObjectParser();

    private JsonObjectParser() {
    }

    @Override
    public Object parseBody(String body) throws JSONException {
        return parseObject(body);
    }

    public JSONObject parseObject(String body) throws JSONException {
        // A null body yields an empty object, and malformed text throws JSONException.
        return (body == null) ? new JSONObject() : new JSONObject(body);
    }
}
