/*
 * The presenter shows one Address, and the view selects an address by index and returns a
 * LiveCourse through getLiveCourse.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Address;
import com.welmerel.smartclass.model.LiveCourse;

public interface CourseAddressContract {
    public static interface Presenter extends BasePresenter<View> {
        public void showAddress(Address address);
    }
    public static interface View extends BaseView<Presenter> {
        public void selectAddress(int index);
        public LiveCourse getLiveCourse();
    }
}
