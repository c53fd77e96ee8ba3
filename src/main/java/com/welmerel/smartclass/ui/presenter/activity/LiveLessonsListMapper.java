/*
 * Converts a LiveLessons wrapper to a list of its lessons, returning null when either the wrapper
 * or its lessons array is null.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LiveLessonsListMapper extends Lambda<List<LiveLesson>> implements Function1<LiveLessons, List<LiveLesson>> {
    public static final LiveLessonsListMapper INSTANCE = new LiveLessonsListMapper();

    LiveLessonsListMapper() {
        super(1);
    }

    @Override
    public List<LiveLesson> invoke(LiveLessons liveLessons) {
        if (liveLessons != null) {
            LiveLesson[] lessons = liveLessons.getLessons();
            if (lessons != null) {
                // Copies the array, so changes to the returned list leave the wrapper's array
                // untouched.
                return ArraysKt.toList(lessons);
            }
        }
        return null;
    }
}
