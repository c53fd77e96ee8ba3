/*
 * A Kotlin Function1 singleton that unwraps a LiveCourses body into a list of its courses.
 * CoursesMapper passes it to the result handler when loading the recommended course list.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

@Metadata
final class CoursesExtractor extends Lambda implements Function1 {
  public static final CoursesExtractor INSTANCE;

  public final List<LiveCourse> extractCourses(LiveCourses courses) {
    LiveCourse[] courseArray;
    // Returns null when the body or its course array is null. An empty array gives an empty list.
    return courses != null && (courseArray = courses.getCourses()) != null?ArraysKt.toList(courseArray):null;
  }

  @Override
  public Object invoke(Object o) {
    return extractCourses((LiveCourses)o);
  }

  CoursesExtractor() {
    super(1);
  }

  static {
    INSTANCE = new CoursesExtractor();
  }
}
