/*
 * The presenter reacts to a selected page index, and the view returns LiveCourses for a page
 * number and page size as an Observable list.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.LiveCourse;

import java.util.List;

import rx.Observable;

public interface LiveCourseListContract {
    public static interface Presenter extends BasePresenter<View> {
        public void onPageSelected(int index);
    }
    public static interface View extends BaseView<Presenter> {
        public Observable<List<LiveCourse>> loadLiveCourses(int page, int pageSize);
    }
}
