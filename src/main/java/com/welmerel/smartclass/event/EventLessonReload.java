package com.welmerel.smartclass.event;

/**
 * A lesson material's audio player opened over the lesson detail screen: the lesson video pauses
 * while the audio plays.
 */
public final class EventLessonReload {
    /**
     * The one shared instance; the event carries no data.
     */
    public static final EventLessonReload INSTANCE = new EventLessonReload();

    private EventLessonReload() {
    }
}
