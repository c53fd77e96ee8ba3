/*
 * Pairs a teacher schedule view, which loads Teacher pages through Rx, selects a teacher by day
 * and shows one, with a presenter that reloads. The presenter also reacts to sessions selected by
 * index, updated with an action code, or changed.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Session;
import com.welmerel.smartclass.model.Teacher;

@Metadata
public interface TeacherScheduleContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public rx.Observable<java.util.List<Teacher>> loadTeachers(int page, int count);

        public void selectTeacher(int day);

        public void showTeacher(Teacher teacher);
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void reload();

        public void onSessionSelected(int index);

        public void onSessionUpdated(int action, Session session);

        public void onSessionChanged(Session specialSession);
    }

}
