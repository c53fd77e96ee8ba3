/*
 * Turns a response body string into T with a Moshi JsonAdapter, after ErrorAwareConverter has
 * checked the body for an API error object.
 */
package com.welmerel.smartclass.component;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.io.IOException;

@Metadata
public final class JsonAdapterConverter<T> extends ErrorAwareConverter<T> {
    private final com.squareup.moshi.JsonAdapter<T> jsonAdapter;

    public JsonAdapterConverter(com.squareup.moshi.JsonAdapter<T> jsonAdapter) {
        Intrinsics.checkParameterIsNotNull(jsonAdapter, "jsonAdapter");
        this.jsonAdapter = jsonAdapter;
    }

    public T parseBody(String body) throws IOException {
        // Runs only when the superclass found no positive error code.
        return this.jsonAdapter.fromJson(body);
    }
}
