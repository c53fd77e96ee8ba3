package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Session;
import com.welmerel.smartclass.model.Teacher;

/**
 * Contract for the teacher schedule screen.
 */
@h_2
public interface TeacherScheduleContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Returns a stream of one page of teachers; page and count set the window.
         */
        public rx.e_2<java.util.List<Teacher>> loadTeachers(int page, int count);

        /**
         * Takes a day value, not a teacher index.
         */
        public void selectTeacher(int day);

        public void showTeacher(Teacher teacher);
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void reload();

        public void onSessionSelected(int index);

        /**
         * The meaning of action is set by the implementer.
         */
        public void onSessionUpdated(int action, Session session);

        public void onSessionChanged(Session specialSession);
    }

}
