/*
 * Pairs a lesson list view with a reloading presenter. The view gives an Rx observable for each
 * page of LiveLesson items, whether more exist, the LiveCourse, and its login and subscription
 * state.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveLesson;

import java.util.List;

public interface LiveLessonListContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        boolean hasMore();
        public rx.Observable<List<LiveLesson>> loadLessons(int page, int count);
        LiveCourse getLiveCourse();
        /**
         * 是否已登录
         */
        boolean isLoggedIn();
        /**
         * 当前是否已订购
         */
        boolean isSubscribed();

    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void reload();
    }

}
