package com.welmerel.smartclass.ui.contract;

import c.h_2;

import java.util.List;

/**
 * Contract for a plain item list whose presenter gets untyped objects.
 */
@h_2
public interface ItemListContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void showMessage(String message);
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Items arrive as List of Object, so the presenter must check each element's type.
         */
        void onItemsLoaded(List<Object> objects);
    }
}
