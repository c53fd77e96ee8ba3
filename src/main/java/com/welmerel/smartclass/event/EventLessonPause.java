package com.welmerel.smartclass.event;

/**
 * The lesson material's audio player was closed: the lesson video on the detail screen plays on.
 */
public final class EventLessonPause {
    /**
     * The one shared instance; the event carries no data.
     */
    public static final EventLessonPause INSTANCE = new EventLessonPause();

    private EventLessonPause() {
    }
}
