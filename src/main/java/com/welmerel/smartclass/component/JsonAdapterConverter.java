package com.welmerel.smartclass.component;

import c.d.b.j;
import c.h_2;

import java.io.IOException;

@h_2
public final class JsonAdapterConverter<T> extends ErrorAwareConverter<T> {
    private final com.d.a.h<T> jsonAdapter;

    public JsonAdapterConverter(com.d.a.h<T> jsonAdapter) {
        j.b(jsonAdapter, "jsonAdapter");
        this.jsonAdapter = jsonAdapter;
    }

    public T parseBody(String body) throws IOException {
        // Called only once ErrorAwareConverter has found no error code.
        return this.jsonAdapter.a(body);
    }
}
