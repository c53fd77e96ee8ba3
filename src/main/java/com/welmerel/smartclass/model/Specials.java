/*
 * Wraps an array of Special; the getter returns that same array, not a copy.
 */
package com.welmerel.smartclass.model;

public final class Specials {

    private final Special[] content;

    public Specials(Special[] content) {
        this.content = content;
    }

    public final Special[] getContent() {
        return this.content;
    }

}
