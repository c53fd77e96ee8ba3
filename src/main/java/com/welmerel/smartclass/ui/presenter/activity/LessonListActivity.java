/*
 * Lists the lessons of one LiveCourse: the course is read from the extras or saved state after
 * view setup and titles the screen. loadLessons pages through that course's lessons from the live
 * API and maps each response to a lesson list. The course is saved back when state is saved.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApi;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LiveLessonListContract;
import com.welmerel.smartclass.ui.delegate.ToolbarRecyclerConfig;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;

public final class LessonListActivity extends BaseActivity2<LiveLessonListContract.Presenter> implements LiveLessonListContract.View2 {
    private boolean loaded;
    private LiveCourse course;
    private boolean loading;
    /**
     * hasMore, isLoggedIn and isSubscribed return reversed, loading and loaded respectively, and
     * this class assigns them only in their declarations: true, false and false.
     */
    private boolean reversed = true;

    @Override
    public LiveLessonListContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    public boolean hasMore() {
        return this.reversed;
    }

    @Override
    public LiveCourse getLiveCourse() {
        return this.course;
    }

    @Override
    public boolean isLoggedIn() {
        return this.loading;
    }

    @Override
    public boolean isSubscribed() {
        return this.loaded;
    }

    public void setCourse(LiveCourse course) {
        this.course = course;
    }

    @Override
    public Observable<List<LiveLesson>> loadLessons(int page, int size) {
        LiveApi liveApi = LiveApiProvider.getLiveApi();
        LiveCourse liveCourse = getLiveCourse();
        // A null course requests course id 0; the result is bound to the lifecycle and mapped by
        // LiveLessonsMapper, which may yield null.
        Observable courseLessons = RxHelper.bindLifecycle(liveApi.getCourseLessons(liveCourse != null ? liveCourse.getId() : 0, page, size, "0"),
                this).map(LiveLessonsMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(courseLessons, "liveApi.lessonsByDate(li…it?.lessons?.toList() } }");
        return courseLessons;
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        // Until this runs the course is null, which loadLessons handles by using id 0.
        setCourse(getExtra(bundle, "key_live_course", LiveKt.getEmptyLiveCourse()));
        LiveCourse liveCourse = getLiveCourse();
        // A null course leaves the title null.
        setTitleText(liveCourse != null ? liveCourse.getTitle() : null);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putParcelable("key_live_course", (Parcelable) getLiveCourse());
        }
    }

    public ToolbarRecyclerConfig newPresenter() {
        return new ToolbarRecyclerConfig();
    }
}
