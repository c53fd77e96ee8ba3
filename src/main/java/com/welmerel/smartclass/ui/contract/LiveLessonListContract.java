package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveLesson;

import java.util.List;

/**
 * Paged live lesson list contract.
 */
@h_2
public interface LiveLessonListContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * When false, no more pages are loaded.
         */
        boolean hasMore();
        /**
         * Returns a stream of one page of lessons.
         */
        public rx.e_2<List<LiveLesson>> loadLessons(int page, int count);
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

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void reload();
    }

}
