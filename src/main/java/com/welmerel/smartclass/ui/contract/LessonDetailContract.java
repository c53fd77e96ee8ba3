/*
 * Declares the lesson detail screen contract: the view supplies the current lesson, and the
 * presenter reloads when asked to refresh.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.LiveLesson;

import kotlin.Metadata;

public interface LessonDetailContract {

    interface Presenter extends BasePresenter<View2> {
        void onRefresh();
    }

    interface View2 extends BaseView<Presenter> {
        LiveLesson getLesson();
    }

}
