/*
 * Lists the current user's live courses page by page for the LiveCourseFragment delegate.
 * loadLiveCoursePage asks the live API for the page given by start and count, passing the stored
 * user id and token from LiveDaoHolder. It wraps the request with RxHelper.bindLifecycle and maps
 * each response through CourseListMapper into a list of courses, which may be null.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApi;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.contract.LiveCoursePageContract;
import com.welmerel.smartclass.ui.delegate.LiveCourseFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.functions.Func1;

public final class LiveMaterialsActivity
    extends com.welmerel.smartclass.base.BaseActivity2<LiveCoursePageContract.Presenter>
    implements LiveCoursePageContract.View {

  public LiveCourseFragment newPresenter() {
    return new LiveCourseFragment();
  }

  @Override
  public LiveCoursePageContract.Presenter createDelegate() {
    return this.newPresenter();
  }

  @Override
  public Observable<List<LiveCourse>> loadLiveCoursePage(int start, int count) {
    // mask 16 leaves the fifth argument to its default
    Observable observable = RxHelper.bindLifecycle(LiveApi.LiveApiDefaults.myLiveCourses$default(LiveApiProvider.getLiveApi(), start, count, LiveDaoHolder.getLiveDao().getUser().getId(), LiveDaoHolder.getLiveDao().getToken(), null, 16, null), this).map((Func1)CourseListMapper.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(observable, "liveApi.myLiveCourses(st…it?.courses?.toList() } }");
    return observable;
  }

  @Override
  protected void onAfterViewSetup(Bundle savedInstanceState) {
    this.setTitleText("配套资源");
  }
}
