/*
 * Pairs an empty schedule view with a presenter handed an array of Schedule entries to show.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Schedule;

public interface ScheduleContract {
    /**
     * Handle to Companion's only instance, created when Companion is initialised; Companion is
     * empty.
     */
    Companion COMPANION = Companion.INSTANCE;

    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
    }

    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 显示排课信息
         * @param schedules 排课信息
         */
        void showSchedules(Schedule[] schedules);
    }

    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
