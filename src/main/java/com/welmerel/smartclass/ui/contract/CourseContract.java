package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Course;

/**
 * Course contract; Companion is an empty shared holder.
 */
@h_2
public interface CourseContract {
    Companion COMPANION = Companion.INSTANCE;

    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getTitle();

        Course getCourse();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Position in the course list.
         */
        void onCourseSelected(int position);
        void reload();
    }

    @h_2
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
