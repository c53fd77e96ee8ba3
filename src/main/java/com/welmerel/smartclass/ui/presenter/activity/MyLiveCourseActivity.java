/*
 * Screen listing the user's own live courses, loaded page by page from the live API. Each request
 * uses the user id and token held in the live DAO. Each page result is mapped through
 * CourseListMapper into a list of LiveCourse for the LiveCourseFragment presenter.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApi;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.contract.LiveCoursePageContract;
import com.welmerel.smartclass.ui.delegate.LiveCourseFragment;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class MyLiveCourseActivity extends BaseActivity2<LiveCoursePageContract.Presenter> implements LiveCoursePageContract.View {
    @Override
    public LiveCoursePageContract.Presenter createDelegate() {
        return this.createPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        this.setTitleText("我的课程");
    }

    @Override
    public Observable<List<LiveCourse>> loadLiveCoursePage(int page, int pageSize) {
        // The DAO's user and token are read on every page load, so both must be set before the
        // first call. The null paired with mask 16 leaves the fifth parameter at its Kotlin
        // default.
        Observable observable = RxHelper.bindLifecycle(LiveApi.LiveApiDefaults.myLiveCourses$default(LiveApiProvider.getLiveApi(), page, pageSize, LiveDaoHolder.getLiveDao().getUser().getId(), LiveDaoHolder.getLiveDao().getToken(), null, 16, null),
                (com.trello.rxlifecycle.components.support.RxFragmentActivity) this).map((Func1) CourseListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "liveApi.myLiveCourses(st\u2026it?.courses?.toList() } }");
        return observable;
    }

    public LiveCourseFragment createPresenter() {
        return new LiveCourseFragment();
    }
}
