package com.welmerel.smartclass.ui.presenter.fragment;

import c.a.d_2;
import c.d.a.b_2;
import c.d.b.k;
import c.h_2;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

@h_2
final class CoursesExtractor extends k implements b_2 {
  public static final CoursesExtractor INSTANCE;

  public final List<LiveCourse> extractCourses(LiveCourses courses) {
    LiveCourse[] courseArray;
    // Null courses or a null array give null, not an empty list.
    return courses != null && (courseArray = courses.getCourses()) != null?d_2.e(courseArray):null;
  }

  @Override
  public Object invoke(Object o) {
    return extractCourses((LiveCourses)o);
  }

  CoursesExtractor() {
    // Arity 1 for this one-argument function.
    super(1);
  }

  static {
    INSTANCE = new CoursesExtractor();
  }
}
