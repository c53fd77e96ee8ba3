/*
 * Lists every lesson of one live course and keeps that list current when the course is bought. The
 * course arrives as a Parcelable argument under "key_live_course". onCreate restores it with an
 * empty course as the fallback, and onSaveInstanceState saves it again. loadLessons pages through
 * the course's lessons via the live API. A purchase event on the app-wide EventBus marks the
 * course registered and asks the LessonListFragment delegate to reload.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import kotlin.Metadata;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApi;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventCoursePurchased;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LiveLessonListContract;
import com.welmerel.smartclass.ui.delegate.LessonListFragment;

import java.util.HashMap;
import java.util.List;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * 直播某课程全部章节。
 */
@Metadata
public final class LiveCourseFragment extends PlainBaseFragment<LiveLessonListContract.Presenter> implements LiveLessonListContract.View2 {
  /**
   * Set in onCreate and by setCourse. Every read in this class checks it for null before use.
   */
  private LiveCourse course;
  private boolean canLoadMore;
  private boolean canRefresh;
  private HashMap cachedViews;
  public static final LiveCourseFragment.Companion Companion = new LiveCourseFragment.Companion();

  public LiveCourseFragment() {
    super();
    // Both flags start true and no code here changes them, so isLoggedIn and isSubscribed always
    // return true.
    this.canLoadMore = true;
    this.canRefresh = true;
  }

  @Override
  public LiveCourse getLiveCourse() {
    return this.course;
  }

  public void setCourse(LiveCourse course) {
    this.course = course;
  }

  @Override
  public rx.Observable<List<LiveLesson>> loadLessons(int page, int pageSize) {
    LiveApi liveApi = LiveApiProvider.getLiveApi();
    LiveCourse liveCourse = this.getLiveCourse();
    // A null course requests course id 0, and "0" is a fixed query value. LessonsMapper maps the
    // bound response to lessons.
    rx.Observable observable = RxHelper.bindLifecycle(liveApi.getCourseLessons(liveCourse != null?liveCourse.getId():0, page, pageSize, "0"), (RxFragment)this).map((rx.functions.Func1)LessonsMapper.INSTANCE);
    return observable;
  }

  @Override
  public boolean hasMore() {
    LiveCourse liveCourse = this.getLiveCourse();
    // Follows the course's registered flag and is false when there is no course. For example, it
    // turns true once a purchase event has set that flag.
    return liveCourse != null?liveCourse.getHasRegistered():false;
  }

  @Override
  public boolean isLoggedIn() {
    return this.canLoadMore;
  }

  @Override
  public boolean isSubscribed() {
    return this.canRefresh;
  }

  public LessonListFragment createDelegate() {
    return new LessonListFragment();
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
    // Reads "key_live_course" with LiveKt's empty course as the fallback. newInstance and
    // onSaveInstanceState write the same key.
    this.setCourse(this.getArgumentOr(savedInstanceState, "key_live_course", LiveKt.getEmptyLiveCourse()));
    // The subscription starts in onCreate and is bound to this fragment's lifecycle through
    // RxHelper.
    RxHelper.bindLifecycle(EventBus.instance.observe(EventCoursePurchased.class), (RxFragment)this).subscribe((rx.functions.Action1)new rx.functions.Action1() {
      public final void onEvent(EventCoursePurchased event) {
        LiveCourse liveCourse = LiveCourseFragment.this.getLiveCourse();
        if(liveCourse != null) {
          // The flag is set before reload runs, so the reloaded list sees the course as registered
          // and hasMore returns true.
          liveCourse.setHasRegistered(true);
        }

        ((LiveLessonListContract.Presenter)LiveCourseFragment.this.getDelegate()).reload();
      }

      @Override
      public void call(Object o) {
        onEvent((EventCoursePurchased)o);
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
    // The course is cast to Parcelable here, so LiveCourse must implement it or saving fails with
    // a ClassCastException.
    outState.putParcelable("key_live_course", (Parcelable)this.getLiveCourse());
  }

  @Metadata
  public static final class Companion {
    public final LiveCourseFragment newInstance(LiveCourse liveCourse) {
      LiveCourseFragment fragment = new LiveCourseFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelable("key_live_course", (Parcelable)liveCourse);
      fragment.setArguments(bundle);
      return fragment;
    }

    private Companion() {
    }
  }
}
