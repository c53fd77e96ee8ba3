/*
 * Pairs an inventory list view, which loads by id and sift value, searches by string and exposes
 * the list and its count, with a presenter that shows inventories; Companion supplies argument key
 * strings.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Inventory;

import java.util.ArrayList;

public interface InventoryListContract {
    Companion COMPANION = Companion.INSTANCE;

    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        void loadInventory(int id, int sift);
        void searchInventory(String s);
        /**
         * 获取清点列表
         *
         * @return 清点列表
         */
        public java.util.ArrayList<Inventory> getInventories();
        /**
         * 获取清点数量
         *
         * @return 清点数量
         */
        public int getCount();
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showInventories(ArrayList<Inventory> inventories);
    }

    public final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * The getters are instance methods over static fields, so callers reach them through
         * COMPANION.
         */
        public final String getArgInventoryId() { return ARG_INVENTORY_ID; }
        public final String getArgMode() { return ARG_MODE; }

        private static String ARG_INVENTORY_ID;
        private static String ARG_MODE;

        private Companion() {
            // The statics are filled here while INSTANCE is built during class initialisation.
            // Their declarations carry no initialiser, so nothing resets them afterwards. Giving
            // them an initialiser would overwrite these values, because it runs after INSTANCE.
            ARG_INVENTORY_ID = "arg_inventory_id";
            ARG_MODE = "arg_mode";
        }
    }

}
