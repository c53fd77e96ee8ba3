package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Contract for permission state; the presenter adds nothing.
 */
@h_2
public interface PermissionContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public boolean isGranted();
        /**
         * Stores the permission result as a key/value string pair.
         */
        public void savePermission(String key, String value);
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {

    }

}
