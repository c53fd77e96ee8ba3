/*
 * Pairs a view that shows a message string with a presenter handed the loaded items as an untyped
 * list.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import java.util.List;

public interface ItemListContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void showMessage(String message);
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void onItemsLoaded(List<Object> objects);
    }
}
