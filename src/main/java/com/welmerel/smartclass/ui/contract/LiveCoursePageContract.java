package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.LiveCourse;

import java.util.List;

import rx.Observable;

/**
 * Paged live course contract; the presenter uses the raw BasePresenter, so it is not typed to this
 * View.
 */
public interface LiveCoursePageContract {
    public static interface Presenter extends BasePresenter {}
    public static interface View extends BaseView<Presenter> {
        /**
         * Supplies one page of courses as an Observable for the paging caller.
         */
        public Observable<List<LiveCourse>> loadLiveCoursePage(int page, int pageSize);
    }
}
