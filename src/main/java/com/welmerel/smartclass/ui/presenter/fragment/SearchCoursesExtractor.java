/*
 * A Kotlin Function1 singleton that unwraps a LiveCourses search body into a list of its courses.
 * SearchCoursesMapper passes it to the result handler for CourseSearchFragment's pages.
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
final class SearchCoursesExtractor extends Lambda implements Function1 {
  public static final SearchCoursesExtractor INSTANCE;

  public final List<LiveCourse> extractCourses(LiveCourses courses) {
    LiveCourse[] courseArray;
    // Returns null when the body or its course array is null. An empty array, such as a search
    // with no hits, gives an empty list.
    return courses != null && (courseArray = courses.getCourses()) != null?ArraysKt.toList(courseArray):null;
  }

  @Override
  public Object invoke(Object o) {
    return extractCourses((LiveCourses)o);
  }

  SearchCoursesExtractor() {
    super(1);
  }

  static {
    INSTANCE = new SearchCoursesExtractor();
  }
}
