/*
 * Immutable event naming the chat session that received a message, with value equality on the
 * session id.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

public final class EventReceiveChatMessage {
    private final int sessionId;

    public EventReceiveChatMessage(int sessionId) {
        this.sessionId = sessionId;
    }

    public final int getSessionId() {
        return this.sessionId;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof EventReceiveChatMessage) && this.sessionId == ((EventReceiveChatMessage) obj).sessionId) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The session id itself is the hash, so two events for session 3 are equal and both hash
        // to 3.
        return this.sessionId;
    }

    public String toString() {
        return "EventReceiveChatMessage(sessionId=" + this.sessionId + ")";
    }
}
