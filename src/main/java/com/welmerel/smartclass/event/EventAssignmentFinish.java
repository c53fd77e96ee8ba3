/*
 * Immutable event carrying an assignment id, with value equality on that id.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

public final class EventAssignmentFinish {
    private final int id;

    public EventAssignmentFinish(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof EventAssignmentFinish) && this.id == ((EventAssignmentFinish) obj).id) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The id itself is the hash, so equal events hash alike: two events built with 7 equal
        // each other and both hash to 7.
        return this.id;
    }

    public String toString() {
        return "EventAssignmentFinish(id=" + this.id + ")";
    }
}
