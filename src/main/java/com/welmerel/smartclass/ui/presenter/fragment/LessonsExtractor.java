package com.welmerel.smartclass.ui.presenter.fragment;

import c.a.d_2;
import c.d.a.b_2;
import c.d.b.k;
import c.h_2;

import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

@h_2
final class LessonsExtractor extends k implements b_2 {
  public static final LessonsExtractor INSTANCE;

  /**
   * Returns null for null input or a null lessons array, otherwise the array as a list.
   */
  public final List<LiveLesson> extractLessons(LiveLessons lessons) {
    LiveLesson[] lessonArray;
    return lessons != null && (lessonArray = lessons.getLessons()) != null?d_2.e(lessonArray):null;
  }

  @Override
  public Object invoke(Object o) {
    return extractLessons((LiveLessons)o);
  }

  LessonsExtractor() {
    // Arity 1: this function takes exactly one argument.
    super(1);
  }

  static {
    INSTANCE = new LessonsExtractor();
  }
}
