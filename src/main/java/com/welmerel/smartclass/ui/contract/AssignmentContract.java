/*
 * Binds an assignment view to its presenter. The view supplies Rx observables that load one
 * assignment by id or a page of them by page and count, and it also gives the course id and class
 * name. The presenter reacts to a selection by position and to refresh.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Assignment;

import java.util.List;

public interface AssignmentContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public rx.Observable<Assignment> loadAssignment(int id);
        public rx.Observable<List<Assignment>> loadAssignments(int page, int count);

        void showAssignment(Assignment assignment);

        public int getCourseId();

        public java.lang.String getClassName();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 当被选择的作业变化
         * @param position 作业索引
         */
        void onAssignmentSelected(int position);

        void onRefresh2();
    }

}
