/*
 * Singleton whose getters return the message-kind codes text 1, image 2 and audio 3, read from
 * static fields that are not final.
 */
package com.welmerel.smartclass.model;

import kotlin.Metadata;

public final class MessageKind {
    public static final MessageKind INSTANCE = new MessageKind();
    public static int AUDIO = 3;
    public static int IMAGE = 2;
    public static int TEXT = 1;

    private MessageKind() {
    }

    public final int getAUDIO() {
        return AUDIO;
    }

    public final int getIMAGE() {
        return IMAGE;
    }

    public final int getTEXT() {
        return TEXT;
    }
}
