/*
 * Pairs a course view, which supplies the class name and the current Course, with a presenter that
 * handles a course chosen by position and can reload.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Course;

@Metadata
public interface CourseContract {
    /**
     * Handle to Companion's single instance; Companion holds no data.
     */
    Companion COMPANION = Companion.INSTANCE;

    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public String getClassName();

        Course getCourse();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void onCourseSelected(int position);
        void reload();
    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
