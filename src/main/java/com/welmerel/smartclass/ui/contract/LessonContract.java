/*
 * The presenter adds nothing to BasePresenter, and the view can refresh and returns a Lesson
 * through getLesson.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Lesson;

public interface LessonContract {
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        public void refresh();
        public Lesson getLesson();
    }
}
