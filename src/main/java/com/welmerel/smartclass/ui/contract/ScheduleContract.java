package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Schedule;

/**
 * Schedule contract; the view is raw and the presenter only shows data.
 */
@h_2
public interface ScheduleContract {
    Companion COMPANION = Companion.INSTANCE;

    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView {
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * 显示排课信息
         * @param schedules 排课信息
         */
        void showSchedules(Schedule[] schedules);
    }

    @h_2
    public final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

}
