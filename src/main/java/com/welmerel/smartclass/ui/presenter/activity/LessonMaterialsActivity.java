/*
 * Screen for a single lesson that hands presentation to a LessonMaterialsFragment created as its
 * delegate. It gets a LiveLesson through getExtra under the key "lesson", with LiveKt's empty
 * lesson as the fallback, and titles the screen with it. It writes the lesson back to the
 * saved-state bundle under the same key.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LessonDetailContract;
import com.welmerel.smartclass.ui.delegate.LessonMaterialsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LessonMaterialsActivity
    extends com.welmerel.smartclass.base.BaseActivity2<LessonDetailContract.Presenter>
    implements LessonDetailContract.View2 {

  public LiveLesson lesson;

  public LessonMaterialsFragment newPresenter() {
    return new LessonMaterialsFragment();
  }

  @Override
  public LiveLesson getLesson() {
    // Throws instead of returning null if read before onAfterViewSetup has stored a lesson.
    LiveLesson lesson = this.lesson;
    if(lesson == null) {
      Intrinsics.throwUninitializedPropertyAccessException("lesson");
    }

    return lesson;
  }

  public void setLesson(LiveLesson lesson) {
    Intrinsics.checkParameterIsNotNull(lesson, "<set-?>");
    this.lesson = lesson;
  }

  @Override
  public LessonDetailContract.Presenter createDelegate() {
    return this.newPresenter();
  }

  @Override
  protected void onAfterViewSetup(Bundle savedInstanceState) {
    // This runs after view setup, so anything that calls getLesson during setup would throw.
    this.setLesson((LiveLesson)this.getExtra(savedInstanceState, "lesson", LiveKt.getEmptyLesson()));
    this.setTitleText(this.getLesson().getTitle());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(outState != null) {
      // Uses the same "lesson" key that onAfterViewSetup reads, so a recreated screen gets this
      // lesson back; the cast needs LiveLesson to be Parcelable.
      outState.putParcelable("lesson", (Parcelable)this.getLesson());
    }

  }
}
