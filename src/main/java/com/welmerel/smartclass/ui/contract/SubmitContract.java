/*
 * The presenter adds nothing, and the view submits a homework id with a saved path and a judge
 * string.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

public interface SubmitContract {
    public static interface Presenter extends BasePresenter<View> { }
    public static interface View extends BaseView<Presenter> {
        public void submit(String homeworkId, String savedPath, String judge);
    }
}
