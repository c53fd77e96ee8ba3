/*
 * Kotlin Function1 that unwraps a LiveCourses wrapper into a List of its LiveCourse entries. Nulls
 * propagate: a null wrapper or a null course array both give null rather than an empty list.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

final class CoursesExtractor extends Lambda implements Function1 {
    public static final CoursesExtractor INSTANCE = new CoursesExtractor();

    public final List<LiveCourse> extractCourses(LiveCourses courses) {
        List<LiveCourse> list;
        if (courses != null) {
            LiveCourse[] courseArray = courses.getCourses();
            // The list keeps the array order, so an array of two courses becomes a two-item list
            // and an empty array gives an empty list.
            list = courseArray != null ? ArraysKt.toList(courseArray) : null;
        } else {
            list = null;
        }

        return list;
    }

    @Override
    public Object invoke(Object o) {
        return extractCourses((LiveCourses) o);
    }

    CoursesExtractor() {
        super(1);
    }
}
