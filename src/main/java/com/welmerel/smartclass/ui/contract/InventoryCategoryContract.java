package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.InventoryCategoryWrapper;

import java.util.List;

/**
 * Inventory category contract.
 */
@h_2
public interface InventoryCategoryContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Results come back through Presenter.showCategories.
         */
        void loadCategories();
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showCategories(List<InventoryCategoryWrapper> inventoryCategoryWrappers);
    }

}
