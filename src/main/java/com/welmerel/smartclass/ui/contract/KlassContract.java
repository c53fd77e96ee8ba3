/*
 * Pairs a Klass view with its presenter. The view selects by page or index, sets a page's title
 * and can show an empty state. The presenter receives a KlassWrapper, a course list or a single
 * course, reports the Klass count and refreshes.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Course;
import com.welmerel.smartclass.model.KlassWrapper;

import java.util.List;

@Metadata
public interface KlassContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * 选择班级
         * @param page 班级索引
         */
        public void selectKlass(int page);

        void setKlassName(int page, String title);
        void showEmpty();

        /**
         * 选择班级
         */
        void selectIndex(int index);
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 当班级信息被加载时
         * @param klass 班级信息
         */
        void showKlass(KlassWrapper klass);
        void showCourses(List<Course> courses);
        void showCourse(Course course);
        int getKlassCount();
        void onRefresh();
    }

}
