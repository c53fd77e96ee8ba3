package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveCourse;

/**
 * Live course contract.
 */
public interface LiveCourseContract2 {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        LiveCourse getLiveCourse();
        void refresh();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void reload();
    }

}
