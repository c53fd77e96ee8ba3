package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Grade;
import com.welmerel.smartclass.model.Subject;

import java.util.List;

/**
 * Contract for grade and subject picking.
 */
public interface GradeSubjectContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Takes a grade id, not an index, to choose which subjects to list.
         */
        public void selectSubject(int gradeId);

        /**
         * Returns a stream of one page of subjects as untyped objects.
         */
        public rx.Observable<List<Object>> loadSubjects(int page, int limit);

        public int getGradeId();
        public int getSubjectId();
    }

    public static interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Ids come from the view; the presenter resolves them into model objects.
         */
        public Grade getGrade();
        public Subject getSubject();
    }

}
