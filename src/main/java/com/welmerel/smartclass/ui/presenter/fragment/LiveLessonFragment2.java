/*
 * Shows the materials of one live lesson and follows the app-wide current-lesson change. The
 * lesson comes in as a Parcelable argument under "lesson". onCreate restores it with an empty
 * lesson as the fallback, and onSaveInstanceState saves it back. When an EventChangeCurrentLesson
 * names a different lesson, the fragment swaps in that lesson and has the LessonMaterialFragment
 * delegate refresh.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import kotlin.Metadata;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventChangeCurrentLesson;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LessonDetailContract;
import com.welmerel.smartclass.ui.delegate.LessonMaterialFragment;

import java.util.HashMap;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 直播某章节的课件列表（全部）。
 */
public final class LiveLessonFragment2 extends PlainBaseFragment<LessonDetailContract.Presenter> implements LessonDetailContract.View2 {
  /**
   * Public and mutable, and the event handler replaces it. Code that needs the current lesson
   * should read it through getLesson at the moment it is needed.
   */
  public LiveLesson lesson;
  private HashMap cachedViews;
  public static final LiveLessonFragment2.Companion Companion = new LiveLessonFragment2.Companion();

  // The static form of Companion.newInstance, as Kotlin callers name it.
  public static final LiveLessonFragment2 newInstance(LiveLesson lesson) {
    return Companion.newInstance(lesson);
  }

  @Override
  public LiveLesson getLesson() {
    return this.lesson;
  }

  public void setLesson(LiveLesson value) {
    this.lesson = value;
  }

  public LessonMaterialFragment createDelegate() {
    return new LessonMaterialFragment();
  }

  public BasePresenter getPresenter() {
    return (BasePresenter)createDelegate();
  }

  @Override
  public void clearCache() {
    HashMap ref = this.cachedViews;
    if(ref != null) {
      ref.clear();
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the same "lesson" key that newInstance and onSaveInstanceState write, with LiveKt's
    // empty lesson as the fallback.
    this.setLesson(this.getArgumentOr(savedInstanceState, "lesson", LiveKt.getEmptyLesson()));
    // The subscription is bound to this fragment's lifecycle and starts in onCreate.
    RxHelper.bindLifecycle(EventBus.instance.observe(EventChangeCurrentLesson.class), (RxFragment)this).subscribe((rx.functions.Action1)new rx.functions.Action1() {
      public final void onEvent(EventChangeCurrentLesson event) {
        // Comparing ids makes an event for the lesson already shown do nothing. With lesson 7
        // shown, an event for 7 is ignored, while one for 9 swaps the lesson in and refreshes.
        if(LiveLessonFragment2.this.getLesson().getId() != event.getLesson().getId()) {
          // The lesson is replaced before onRefresh runs, so any getLesson call during the refresh
          // sees the new one.
          LiveLessonFragment2.this.setLesson(event.getLesson());
          ((LessonDetailContract.Presenter)LiveLessonFragment2.this.getDelegate()).onRefresh();
        }

      }

      @Override
      public void call(Object o) {
        onEvent((EventChangeCurrentLesson)o);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearCache();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // LiveLesson is cast to Parcelable, so it must implement it. The key matches newInstance and
    // onCreate.
    outState.putParcelable("lesson", (Parcelable)this.getLesson());
  }

  public static final class Companion {
    public final LiveLessonFragment2 newInstance(LiveLesson lesson) {
      LiveLessonFragment2 fragment = new LiveLessonFragment2();
      Bundle bundle = new Bundle();
      bundle.putParcelable("lesson", (Parcelable)lesson);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }
  }
}
