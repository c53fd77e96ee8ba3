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
         * Returns a stream of one page of subjects as untyped objects.
         */
        public rx.Observable<List<Object>> loadSubjects(int page, int limit);

        public int getGradeId();
        public int getSubjectId();

        /**
         * The video source listed (arg_video_source) and, for school videos, the school picked in
         * the page's menu (0 is every school).
         */
        public int getSource();
        public int getSchoolId();
        public void setSchoolId(int schoolId);
    }

    public static interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Ids come from the view; the presenter resolves them into model objects.
         */
        public Grade getGrade();
        public Subject getSubject();
    }

}
