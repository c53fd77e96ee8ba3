/*
 * Pairs a view that reports whether permission is granted and stores a key and value pair with an
 * empty presenter.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

public interface PermissionContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public boolean isGranted();
        public void savePermission(String key, String value);
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {

    }

}
