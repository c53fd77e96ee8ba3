/*
 * Maps a LiveCourses value to a list of its courses, as a one-argument function object.
 * CourseListMapper hands its single shared INSTANCE to ResultHandlerKt.handleResult.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CourseExtractor extends Lambda implements Function1 {

  public static final CourseExtractor INSTANCE = new CourseExtractor();

  CourseExtractor() {
    // The 1 passed up is the function's arity, which matches the single argument that invoke
    // takes.
    super(1);
  }

  /**
   * Returns null when either the wrapper or its course array is null, so callers get null rather
   * than an empty list; a non-null array becomes a List through ArraysKt.toList.
   */
  public final List<LiveCourse> extractCourses(LiveCourses courses) {
    if(courses != null) {
      LiveCourse[] courseArray = courses.getCourses();
      if(courseArray != null) {
        return ArraysKt.toList(courseArray);
      }
    }
    return null;
  }

  @Override
  public Object invoke(Object value) {
    return this.extractCourses((LiveCourses)value);
  }
}
