/*
 * Pairs an inventory category view that starts loading categories with a presenter handed the
 * resulting list of wrappers to show.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.InventoryCategoryWrapper;

import java.util.List;

public interface InventoryCategoryContract {
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void loadCategories();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showCategories(List<InventoryCategoryWrapper> inventoryCategoryWrappers);
    }

}
