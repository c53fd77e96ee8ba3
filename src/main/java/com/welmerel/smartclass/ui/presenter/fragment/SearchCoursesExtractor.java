package com.welmerel.smartclass.ui.presenter.fragment;

import c.a.d_2;
import c.d.a.b_2;
import c.d.b.k;
import c.h_2;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

@h_2
final class SearchCoursesExtractor extends k implements b_2 {
  public static final SearchCoursesExtractor INSTANCE;

  public final List<LiveCourse> extractCourses(LiveCourses courses) {
    LiveCourse[] courseArray;
    // Returns null for null courses or a null array, otherwise the array as a list.
    return courses != null && (courseArray = courses.getCourses()) != null?d_2.e(courseArray):null;
  }

  @Override
  public Object invoke(Object o) {
    return extractCourses((LiveCourses)o);
  }

  SearchCoursesExtractor() {
    // Arity 1: takes one argument.
    super(1);
  }

  static {
    INSTANCE = new SearchCoursesExtractor();
  }
}
