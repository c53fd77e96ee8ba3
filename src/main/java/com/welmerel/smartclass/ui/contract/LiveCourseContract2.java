package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.LiveCourse;

/**
 * Live course contract.
 */
@h_2
public interface LiveCourseContract2 {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        LiveCourse getLiveCourse();
        void refresh();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void reload();
    }

}
