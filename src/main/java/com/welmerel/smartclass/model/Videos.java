package com.welmerel.smartclass.model;

import c.d.b.j;
import c.h_2;

/**
 * Wraps an array of videos. The array is stored as passed and is not copied.
 */
@h_2
public final class Videos {

    private final Video[] content;

    public Videos(Video[] content) {
        j.b(content, "content");
        this.content = content;
    }

    public final Video[] getContent() {
        return content;
    }
}
