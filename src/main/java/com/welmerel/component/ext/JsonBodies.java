package com.welmerel.component.ext;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies that carry JSON text.
 */
public final class JsonBodies {

    private JsonBodies() {
    }

    /**
     * The JSON object or array as the body of a request, in its text form.
     */
    public static RequestBody from(Object json) {
        // The object's toString is sent, so only a JSON object or array gives JSON text. json must
        // not be null.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }
}
