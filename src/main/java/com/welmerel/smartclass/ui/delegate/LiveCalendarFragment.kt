/*
 * Shows a month calendar of live lessons, with the lesson list for the chosen day below it. A
 * month change updates the toolbar title and asks the presenter for that month. The presenter's
 * answer arrives through loadCalendars, which caches it by month key and redraws the decorators,
 * so LiveDayDecorator can dot the listed days. Selecting a day, and the initial setup, both put a
 * LiveLessonFragment for that day into R.id.content.
 */
package com.welmerel.smartclass.ui.delegate

import android.graphics.Color
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.LiveCalendars
import com.welmerel.smartclass.ui.contract.CalendarContract
import com.welmerel.smartclass.ui.presenter.fragment.LiveLessonFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LiveCalendarFragment : DialogBaseView<CalendarContract.View2>(),
        CalendarContract.Presenter,
        OnDateSelectedListener, OnMonthChangedListener {
    override fun getLayoutId(): Int = R.layout.activity_live_calendar

    override fun getToolbarId(): Int = R.id.toolbar

    private lateinit var calendarView: MaterialCalendarView
    /**
     * Stays null until the menu is inflated, so onMonthChanged skips the title update before then.
     */
    private var dateTitleView: TextView? = null


    /**
     * LiveDayDecorator looks entries up with a monthFormat key (yyyy-MM). The key passed to
     * loadCalendars must use that same form, or no dots appear. A second load for a key replaces
     * the first.
     */
    private val liveCalendarsByMonth = mutableMapOf<String, LiveCalendars>()

    private val today: Calendar = Calendar.getInstance()

    override fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.calendar, menu)

        (menu.findItem(R.id.date).getActionView() as TextView).run {
            text = titleFormat.format(Date())
            val padding = context.resources.getDimensionPixelSize(R.dimen.keyGap)
            setPadding(padding, padding, padding, padding)
            setTextColor(context.resources.getColor(R.color.white))
            dateTitleView = this
        }
    }

    override fun onMonthChanged(widget: MaterialCalendarView?, date: CalendarDay) {
        dateTitleView?.text = titleFormat.format(date.date)
        presenter.showDate(date.calendar)
    }

    /**
     * The selected flag is ignored, so a deselect event also replaces the day fragment.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        showDayFragment(date)
    }


    /**
     * The day travels as a yyyy-MM-dd string. replace drops the previous day fragment, and nothing
     * is added to the back stack.
     */
    private fun showDayFragment(date: CalendarDay) {
        fragmentManager.beginTransaction()
                .replace(R.id.content, LiveLessonFragment.newInstance(
                        QUERY_FORMATTER.format(date.date)))
                .commit()
    }


    /**
     * invalidateDecorators reruns shouldDecorate on the visible days, so new dots appear without
     * rebuilding the calendar.
     */
    override fun loadCalendars(key: String, liveCalendars: LiveCalendars) {
        liveCalendarsByMonth[key] = liveCalendars
        calendarView.invalidateDecorators()
    }

    /**
     * Sets calendarView, which loadCalendars uses, so month data must not arrive before this runs.
     * Today's fragment is shown directly so the content area is filled from the start.
     */
    override fun initialize() {
        (findView(R.id.calendarView)!! as MaterialCalendarView).apply {
            setOnDateChangedListener(this@LiveCalendarFragment)
            setOnMonthChangedListener(this@LiveCalendarFragment)
            setTopbarVisible(false)
            setDynamicHeightEnabled(true)
            setShowOtherDates(7)
            addDecorators(LiveDayDecorator(), BackgroundDecorator())
            state().edit()
                    .setMinimumDate(minDate)
                    .setMaximumDate(maxDate)
                    .commit()
            setSelectedDate(Calendar.getInstance())
            calendarView = this
        }
        showDayFragment(CalendarDay.from(Date()))
    }

    private inner class LiveDayDecorator() : DayViewDecorator {
        override fun shouldDecorate(date: CalendarDay): Boolean {
            val month = monthFormat.format(date.date)
            // The month key picks the list and the day of month is matched within it. A month that
            // has not been loaded yields null, so that day gets no dot.
            return liveCalendarsByMonth[month]?.dates?.find { it.day == date.day } != null
        }
        override fun decorate(view: DayViewFacade) {
            view.addSpan(DotSpan(8F, Color.parseColor("#009688")));
        }
    }
    /**
     * Returns true for every day, so every cell gets the same background.
     */
    private inner class BackgroundDecorator() : DayViewDecorator {
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            return true
        }
        override fun decorate(view: DayViewFacade) {
            view.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_calendar_item))
        }
    }

    companion object {
        private val dateFormat: DateFormat = SimpleDateFormat.getDateInstance();
        private val monthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        private val titleFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
        private val QUERY_FORMATTER = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        /**
         * Calendar months are zero-based, so the month argument is one less than the month it
         * denotes. Fields not set keep the current time of day.
         */
        private val maxDate = Calendar.getInstance().apply { set(2100,1,1)  }
        private val minDate = Calendar.getInstance().apply { set(2018,5,1)  }
    }

}
