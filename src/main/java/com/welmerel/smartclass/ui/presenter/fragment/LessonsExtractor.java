/*
 * A Kotlin Function1 singleton that unwraps a LiveLessons body into a list of its lessons.
 * LessonsMapper passes it to the result handler when LiveCourseFragment loads lessons.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

@Metadata
final class LessonsExtractor extends Lambda implements Function1 {
  public static final LessonsExtractor INSTANCE;

  public final List<LiveLesson> extractLessons(LiveLessons lessons) {
    LiveLesson[] lessonArray;
    // Returns null when the body or its lesson array is null. An empty array gives an empty list.
    return lessons != null && (lessonArray = lessons.getLessons()) != null?ArraysKt.toList(lessonArray):null;
  }

  @Override
  public Object invoke(Object o) {
    return extractLessons((LiveLessons)o);
  }

  LessonsExtractor() {
    super(1);
  }

  static {
    INSTANCE = new LessonsExtractor();
  }
}
