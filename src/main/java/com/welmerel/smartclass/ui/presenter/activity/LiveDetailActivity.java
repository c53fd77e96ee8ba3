/*
 * Course introduction screen that lets the user claim a LiveCourse for free. refresh calls the
 * live API's obtainForFree with the course's product id, and a non-null reply toasts success and
 * runs onRegistered. onRegistered also runs for each EventCourseRegistered posted on the EventBus.
 * It updates the held course in place, asks the LiveDetailFragment delegate to reload, and posts
 * EventCoursePurchased, which LiveOrderActivity listens for to close itself.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.event.EventCoursePurchased;
import com.welmerel.smartclass.event.EventCourseRegistered;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.ui.contract.LiveCourseContract;
import com.welmerel.smartclass.ui.delegate.LiveDetailFragment;

import kotlin.jvm.internal.Intrinsics;

import rx.Observer;
import rx.functions.Action1;

public final class LiveDetailActivity
    extends com.welmerel.smartclass.base.BaseActivity2<LiveCourseContract.Presenter>
    implements LiveCourseContract.View {

  public LiveCourse course;

  public LiveDetailFragment newPresenter() {
    return new LiveDetailFragment();
  }

  @Override
  public LiveCourse getLiveCourse() {
    // Throws if read before onBeforeViewSetup has stored a course; the error names liveCourse
    // although the field is course.
    LiveCourse course = this.course;
    if(course == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveCourse");
    }

    return course;
  }

  public void setCourse(LiveCourse course) {
    Intrinsics.checkParameterIsNotNull(course, "<set-?>");
    this.course = course;
  }

  // Marks the course as registered, refreshes the view and announces the purchase
  private final void onRegistered() {
    this.getLiveCourse().setHasRegistered(true);
    LiveCourse liveCourse = this.getLiveCourse();
    // Each call adds exactly one, e.g. 12 becomes 13, and both the refresh reply and every
    // EventCourseRegistered lead here.
    liveCourse.setRegisteredStudentCount(liveCourse.getRegisteredStudentCount() + 1);
    ((com.welmerel.smartclass.ui.contract.LiveCourseContract.Presenter)this.getDelegate()).loadCourse();
    // Carries only the course id.
    EventBus.instance.post(new EventCoursePurchased(this.getLiveCourse().getId()));
  }

  @Override
  public void refresh() {
    Observer observer = (Observer)(new ResultObserver<EmptyHolder>(this.getCxt()) {
      @Override
      public void onResult(EmptyHolder res) {
        // A null reply is ignored: there is no toast and the course is not marked as registered.
        if(res != null) {
          BasePresenter.DefaultImpls.toast$default((LiveCourseContract.Presenter)LiveDetailActivity.this.getDelegate(), R.string.obtain_for_free_success, 0, 2, null);
          LiveDetailActivity.notifyRegistered(LiveDetailActivity.this);
        }

      }
    });
    // Sends the product id, while EventCoursePurchased carries the course id.
    RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().obtainForFree(this.getLiveCourse().getProductId()), this).subscribe(observer);
  }

  @Override
  public LiveCourseContract.Presenter createDelegate() {
    return this.newPresenter();
  }

  @Override
  protected void onBeforeViewSetup(Bundle savedInstanceState) {
    // Done before view setup so getLiveCourse works during setup; LiveKt's empty course is the
    // fallback when no course is stored.
    this.setCourse((LiveCourse)this.getExtra(savedInstanceState, "key_live_course", LiveKt.getEmptyLiveCourse()));
    this.setTitleText("课程介绍");
    // The subscription is wrapped by RxHelper.bindLifecycle with this screen, as the API requests
    // are.
    RxHelper.bindLifecycle(EventBus.instance.observe(EventCourseRegistered.class), this).subscribe((Action1)new Action1() {
      public final void onEvent(EventCourseRegistered it) {
        LiveDetailActivity.notifyRegistered(LiveDetailActivity.this);
      }

      @Override
      public void call(Object event) {
        this.onEvent((EventCourseRegistered)event);
      }
    });
  }

  // Lets the callbacks above reach the private onRegistered()
  public static final void notifyRegistered(LiveDetailActivity activity) {
    activity.onRegistered();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(outState != null) {
      // Same key that onBeforeViewSetup reads, so the updated registered flag and student count
      // survive recreation.
      outState.putParcelable("key_live_course", (Parcelable)this.getLiveCourse());
    }

  }
}
