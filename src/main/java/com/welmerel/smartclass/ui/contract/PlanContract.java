/*
 * Pairs an empty plan view with a presenter that reacts to a plan chosen by day and can reload.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

@Metadata
public interface PlanContract {
    /**
     * Refers to Companion's single instance, built once at class initialisation, which holds
     * nothing.
     */
    Companion COMPANION = Companion.INSTANCE;

    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {

    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 当计划被选择时
         *
         * @param day 被选择的计划
         */
        void onPlanSelected(int day);

        void reload();
    }

    @Metadata
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
