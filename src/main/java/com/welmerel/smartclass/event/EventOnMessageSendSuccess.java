/*
 * Immutable event carrying the Session whose message was sent, with equality and hashing delegated
 * to it.
 */
package com.welmerel.smartclass.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.smartclass.model.Session;

public final class EventOnMessageSendSuccess {
    private final Session session;

    public EventOnMessageSendSuccess(Session session) {
        // Throws on a null session, so every event holds one.
        Intrinsics.checkParameterIsNotNull(session, "session");
        this.session = session;
    }

    public final Session getSession() {
        return this.session;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equality follows Session.equals, so two separately built events with equal sessions
            // compare equal and hash alike.
            if ((obj instanceof EventOnMessageSendSuccess) && Intrinsics.areEqual(this.session, ((EventOnMessageSendSuccess) obj).session)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Session session = this.session;
        return session != null ? session.hashCode() : 0;
    }

    public String toString() {
        return "EventOnMessageSendSuccess(session=" + this.session + ")";
    }
}
