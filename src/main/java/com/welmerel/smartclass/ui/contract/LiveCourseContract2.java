/*
 * Pairs a live course view that exposes its LiveCourse and can refresh with a presenter that can
 * reload.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.LiveCourse;

@Metadata
public interface LiveCourseContract2 {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        LiveCourse getLiveCourse();
        void refresh();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void reload();
    }

}
