package com.welmerel.smartclass.ui.contract;

import c.h_2;

/**
 * Plan contract; the view is raw.
 */
@h_2
public interface PlanContract {
    Companion COMPANION = Companion.INSTANCE;

    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView {

    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 当计划被选择时
         *
         * @param day 被选择的计划
         */
        void onPlanSelected(int day);

        void reload();
    }

    @h_2
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
