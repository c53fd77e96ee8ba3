/*
 * Function1 of arity one that copies the lessons array of a LiveLessons into a List for
 * LessonsResultMapper. Both a null LiveLessons and a null array give null rather than an empty
 * list.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LessonsToListMapper extends Lambda implements Function1 {
    public static final LessonsToListMapper INSTANCE = new LessonsToListMapper();

    LessonsToListMapper() {
        super(1);
    }

    public final List<LiveLesson> toLessonList(LiveLessons it) {
        if(it != null) {
            LiveLesson[] lessons = it.getLessons();
            if(lessons != null) {
                return kotlin.collections.ArraysKt.toList(lessons);
            }
        }

        return null;
    }

    @Override
    public Object invoke(Object o) {
        return toLessonList((LiveLessons) o);
    }
}
