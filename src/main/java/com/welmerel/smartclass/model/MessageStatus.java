/*
 * Singleton whose getters return the message-status codes normal 1, sending 2 and error 3, read
 * from static fields that are not final and can be reassigned.
 */
package com.welmerel.smartclass.model;

import kotlin.Metadata;

public final class MessageStatus {
    public static final MessageStatus INSTANCE = new MessageStatus();
    public static int ERROR = 3;
    public static int NORMAL = 1;
    public static int SENDING = 2;

    private MessageStatus() {
    }

    public final int getERROR() {
        return ERROR;
    }

    public final int getNORMAL() {
        return NORMAL;
    }

    public final int getSENDING() {
        return SENDING;
    }
}
