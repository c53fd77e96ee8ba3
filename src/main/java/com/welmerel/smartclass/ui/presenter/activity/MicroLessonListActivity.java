/*
 * List screen of videos, filtered by the grade and subject held in the presenter and paged by page
 * and pageSize. The source and school id come from the base class. loadSubjects ties the fetch to
 * the lifecycle and maps each Result into a List of Video through VideoListMapper. createPresenter
 * builds a new SchoolMenuController on every call, so getPresenter and createListPresenter each
 * receive their own instance.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.ui.contract.GradeSubjectContract;
import com.welmerel.smartclass.ui.delegate.BaseListPage;
import com.welmerel.smartclass.ui.delegate.SchoolMenuController;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class MicroLessonListActivity extends SpecialListActivity {
    public BasePresenter getPresenter() {
        return (BasePresenter) this.createPresenter();
    }

    @Override
    public Observable<List<Object>> loadSubjects(int page, int pageSize) {
        // Grade and subject must be set on the presenter before the first page loads, because
        // their ids are read here without null checks.
        Observable observable = RxHelper.bindLifecycle(UserApiProvider.getUserApi()
                .fetchVideos(((GradeSubjectContract.Presenter) this.getDelegate()).getGrade().getId(), ((GradeSubjectContract.Presenter) this.getDelegate()).getSubject().getId(), page, pageSize, this.getSource(), this.getSchoolId()),
                (com.trello.rxlifecycle.components.support.RxFragmentActivity) this).map((Func1) VideoListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "userApi.getVideos(delega\u2026.parse { it }?.toList() }");
        return observable;
    }

    public SchoolMenuController createPresenter() {
        return new SchoolMenuController();
    }

    @Override
    public BaseListPage createListPresenter() {
        return (BaseListPage) this.createPresenter();
    }
}
