/*
 * Shared placeholder Section, LiveCourse and LiveLesson objects filled with zeros, empty strings,
 * false and empty nested values. Each is built once when the class loads, and each getter returns
 * that same instance on every call.
 */
package com.welmerel.smartclass.model;

public final class LiveKt
{
    private static final Section emptySection = new Section(0, "", "", "", 0);
    private static final LiveCourse emptyLiveCourse = new LiveCourse(0, 0, 0, "", 0, 0, "", "", new School(0, ""), 0.0F, 0.0F, 0.0F, "", 0, "", false, false, 0, 0, 0, "", "", "", false, "");
    private static final LiveLesson emptyLesson = new LiveLesson(0, "", 0, "", "", "", 0, new VideoPath("", ""), "", 0, 0, "", new LessonMaterial[0]);

    public static final Section getEmptySection() {
        return emptySection;
    }

    public static final LiveCourse getEmptyLiveCourse() {
        return emptyLiveCourse;
    }

    public static final LiveLesson getEmptyLesson() {
        return emptyLesson;
    }
}
