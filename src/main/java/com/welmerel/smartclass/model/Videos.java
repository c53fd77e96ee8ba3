/*
 * Wraps a Video array and throws if it is null at construction; getContent returns that same
 * array, not a copy.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

public final class Videos {

    private final Video[] content;

    public Videos(Video[] content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
    }

    public final Video[] getContent() {
        return content;
    }
}
