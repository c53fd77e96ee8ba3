package com.welmerel.smartclass.event;

/**
 * A course push arrived while a course screen or the home screen is in front: the open course
 * and the course list reload.
 */
public final class EventNewAssignment {
    /**
     * The one shared instance; the event carries no data.
     */
    public static final EventNewAssignment INSTANCE = new EventNewAssignment();

    private EventNewAssignment() {
    }
}
