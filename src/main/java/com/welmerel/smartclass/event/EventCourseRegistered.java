package com.welmerel.smartclass.event;

/**
 * The student was registered on the live course being shown, for example once its order was paid:
 * the course detail and demo screens mark it registered and the order screen closes.
 */
public final class EventCourseRegistered {
    /**
     * The single instance to post; the private constructor allows no other.
     */
    public static final EventCourseRegistered INSTANCE = new EventCourseRegistered();

    private EventCourseRegistered() {
    }
}
