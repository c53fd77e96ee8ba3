package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable card holding an id, its content and a title.
 */
public final class Card {

    private final String card_title;
    private final String content;
    private final int id;

    /**
     * Content and title must be non-null; the id is not checked.
     */
    public Card(int id, String content, String card_title) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(card_title, "card_title");
        this.id = id;
        this.content = content;
        this.card_title = card_title;
    }

    public final String getCard_title() {
        return card_title;
    }

    public final String getContent() {
        return content;
    }

    public final int getId() {
        return id;
    }
}
