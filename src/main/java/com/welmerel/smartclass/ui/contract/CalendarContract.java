/*
 * Declares the calendar screen contract: the presenter loads calendar data for a month into a
 * LiveCalendars object, and the view shows a chosen date.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.LiveCalendars;

import java.util.Calendar;

import kotlin.Metadata;

public interface CalendarContract {

    interface Presenter extends BasePresenter<View2> {
        void loadCalendars(String month, LiveCalendars calendars);
    }

    interface View2 extends BaseView<Presenter> {
        void showDate(Calendar calendar);
    }
}
