package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.LiveCourse;

import java.util.List;

import rx.Observable;

/**
 * Paged live course contract; the presenter declares nothing of its own, and the view supplies the
 * pages.
 */
public interface LiveCoursePageContract {
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        /**
         * Supplies one page of courses as an Observable for the paging caller.
         */
        public Observable<List<LiveCourse>> loadLiveCoursePage(int page, int pageSize);
    }
}
