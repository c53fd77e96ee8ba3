/*
 * Immutable event carrying the newly current LiveLesson, with equality and hashing delegated to
 * that lesson.
 */
package com.welmerel.smartclass.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveLesson;

@Metadata
public final class EventChangeCurrentLesson {
    private final LiveLesson lesson;

    public EventChangeCurrentLesson(LiveLesson lesson) {
        // A null lesson is rejected with an exception, so every instance holds a lesson.
        Intrinsics.checkParameterIsNotNull(lesson, "lesson");
        this.lesson = lesson;
    }

    public final LiveLesson getLesson() {
        return this.lesson;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Two events are equal when their lessons are equal by LiveLesson.equals, not only
            // when they share one instance.
            if ((obj instanceof EventChangeCurrentLesson) && Intrinsics.areEqual(this.lesson, ((EventChangeCurrentLesson) obj).lesson)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        LiveLesson liveLesson = this.lesson;
        return liveLesson != null ? liveLesson.hashCode() : 0;
    }

    public String toString() {
        return "EventChangeCurrentLesson(lesson=" + this.lesson + ")";
    }
}
