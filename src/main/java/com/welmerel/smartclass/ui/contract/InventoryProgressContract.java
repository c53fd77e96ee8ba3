/*
 * Pairs a progress view, which names the progress id, with a presenter that shows an
 * InventoryProgress; Companion supplies the id and title argument keys.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.InventoryProgress;

public interface InventoryProgressContract {
    Companion COMPANION = Companion.INSTANCE;

    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        int getProgressId();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 显示物品清点进度
         *
         * @param progress 进度
         */
        void showProgress(InventoryProgress progress);
    }

    public final class Companion {
        static final Companion INSTANCE = new Companion();

        public final String getArgInventoryId() { return ARG_INVENTORY_ID; }
        public final String getArgInventoryTitle() { return ARG_INVENTORY_TITLE; }

        private static String ARG_INVENTORY_ID;
        private static String ARG_INVENTORY_TITLE;

        private Companion() {
            // Set while INSTANCE is constructed during class initialisation, so any read through
            // COMPANION sees them. The uninitialised declarations come after INSTANCE in
            // initialisation order and do not reset them.
            ARG_INVENTORY_ID = "arg_inventory_id";
            ARG_INVENTORY_TITLE = "arg_inventory_title";
        }
    }

}
