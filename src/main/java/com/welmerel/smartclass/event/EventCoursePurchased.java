/*
 * Immutable event naming a purchased live course by id, with value equality on that id.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventCoursePurchased {
    private final int liveCourseId;

    public EventCoursePurchased(int liveCourseId) {
        this.liveCourseId = liveCourseId;
    }

    public final int getLiveCourseId() {
        return this.liveCourseId;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal ids make equal events, which matches hashCode returning the id itself, e.g. 12
            // for a course id of 12.
            if ((obj instanceof EventCoursePurchased) && this.liveCourseId == ((EventCoursePurchased) obj).liveCourseId) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.liveCourseId;
    }

    public String toString() {
        return "EventCoursePurchased(liveCourseId=" + this.liveCourseId + ")";
    }
}
