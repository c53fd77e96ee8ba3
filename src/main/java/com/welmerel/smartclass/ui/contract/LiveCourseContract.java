/*
 * Pairs a presenter that loads a course with a view that can refresh itself and returns its
 * LiveCourse on request.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.LiveCourse;

public interface LiveCourseContract {
    public static interface Presenter extends BasePresenter<View> {
        public void loadCourse();
    }
    public static interface View extends BaseView<Presenter> {
        public void refresh();
        public LiveCourse getLiveCourse();
    }
}
