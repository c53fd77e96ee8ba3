/*
 * Shows one month per page of a ViewPager, from minYear/minMonth to maxYear/maxMonth, and fills
 * each month's TabGridLayout with day cells built by caller-supplied lambdas. Setting getCell
 * creates a new MonthAdapter and registers the page listener, and that adapter calls
 * createMonthPage, so createMonthPage should be set first. MonthAdapter maps each position to a
 * year and month, and keeps live pages in activePage so the page-change callback can find them.
 * Pages and cells removed in destroyItem go into a RecycleBin, and instantiateItem and
 * CellAdapter.getView take them back out for reuse.
 */
package com.pelmetor.widget.date

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.welmerel.component.ext.dayOfMonth
import com.welmerel.component.ext.dayOfWeek
import com.welmerel.component.ext.month
import com.welmerel.component.ext.year
import com.pelmetor.widget.TabGridLayout
import java.util.Calendar
import java.util.LinkedList

class CalendarView : ViewPager {

    private var monthAdapter: MonthAdapter? = null

    private val onPageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            onPageChange(position)
        }
    }

    /**
     * Fires onMonthChange only if the page at this position is currently instantiated, passing the
     * Calendar stored in its tag.
     */
    internal fun onPageChange(position: Int) {
        getActivePage(position)?.apply {
            onMonthChange(page.tag as Calendar, position, page)
        }
    }

    fun getActivePage(position: Int): MonthPage? {
        // The adapter exists only after getCell has been assigned, so calling this earlier throws.
        val ma = monthAdapter ?: throw IllegalStateException("`getCell` not specified")
        return ma.activePage[position]
    }

    abstract class MonthPage {
        abstract val dayContainer: TabGridLayout
        abstract val page: View
    }

    var createMonthPage: (ViewGroup) -> MonthPage = { _: ViewGroup ->
        throw IllegalStateException("Should override `createMonthPage`")
    }

    /**
     * Calendar: the day of the cell
     * View: a recycled cell, or null
     * ViewGroup: the month grid
     */
    var getCell: (Calendar, View?, ViewGroup) -> View = { _: Calendar, _: View?, _: ViewGroup ->
        throw IllegalStateException("Should override `getCell`")
    }
        set(value) {
            // Assigning the same lambda again changes nothing, while a different one rebuilds the
            // adapter. Removing the listener before adding it keeps it registered once.
            if (field !== value) {
                field = value
                removeOnPageChangeListener(onPageChangeListener)
                addOnPageChangeListener(onPageChangeListener)
                monthAdapter = MonthAdapter()
                adapter = monthAdapter
            }
        }

    var onMonthChange = { _: Calendar, _: Int, _: View ->
    }
    var onNewPage = { _: Calendar, _: Int, _: View ->
    }
    var onDestroyPage = { _: Calendar, _: Int, _: View ->
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * getCount reads these bounds each time it is called.
     */
    var minYear = 1900
    var maxYear = 2100

    // month
    var minMonth = Calendar.JANUARY
    var maxMonth = Calendar.DECEMBER

    private inner class CellAdapter(val calendar: Calendar) : TabGridLayout.Adapter {

        override fun getColumns(): Int {
            return 7
        }

        override fun getCount(): Int {
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        /**
         * Moves the shared calendar to day 1 and returns that day's zero-based weekday column. If
         * dayOfWeek is 4, the first day goes in column 3.
         */
        override fun getStartAt(): Int {
            calendar.dayOfMonth = 1
            return calendar.dayOfWeek - 1
        }

        override fun getView(position: Int, layout: TabGridLayout?): View {
            // Every cell of this month gets the same Calendar instance with a different day set,
            // so its date holds only during the call.
            calendar.dayOfMonth = position + 1
            val v = recycleBin.acquireCell()
            return getCell(calendar, v, layout!!)
        }
    }

    private inner class MonthAdapter : PagerAdapter() {

        val activePage = SparseArray<MonthPage>()

        override fun getCount(): Int {
            // Counts the months inclusive of both ends. For 1900 January (0) to 2100 December
            // (11), this gives 2100*12+11-1900*12-0+1 = 2412.
            return maxYear * 12 + maxMonth - minYear * 12 - minMonth + 1
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val calendar = Calendar.getInstance()
            // Offsets the position by minMonth before splitting it into year and month. With
            // minMonth 0, position 13 gives year minYear+1 and month 1.
            val mSum = position + minMonth
            calendar[Calendar.YEAR] = minYear + mSum / 12
            calendar[Calendar.MONTH] = mSum % 12
            calendar[Calendar.DATE] = 1
            var monthPage = recycleBin.acquirePage()
            if (monthPage == null) {
                monthPage = createMonthPage(container)
            }
            val monthGrid = monthPage.dayContainer
            // Both onPageChange and destroyItem read this Calendar back from the tag.
            monthPage.page.tag = calendar
            monthGrid.setAdapter(CellAdapter(calendar))
            val monthView = monthPage.page
            container.addView(monthView)
            activePage.put(position, monthPage)
            onNewPage(calendar, position, monthView)
            return monthView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val monthView = obj as ViewGroup
            container.removeView(monthView)
            onDestroyPage(monthView.tag as Calendar, position, monthView)

            // The page is looked up before the activePage entry is removed, so that its cells can
            // be recycled and the grid emptied before the page is binned.
            val monthPage = activePage[position]
            val monthGrid = monthPage.dayContainer as ViewGroup

            // cleanup
            for (i in 0 until monthGrid.childCount) {
                val v = monthGrid.getChildAt(i)
                recycleBin.recycleCell(v)
            }
            monthPage.dayContainer.removeAllViews()
            recycleBin.recyclePage(monthPage)

            activePage.remove(position)
        }
    }

    /**
     * Uses the same mapping as instantiateItem. With minMonth 10 and currentItem 3, the sum is 13,
     * giving month 1 and year minYear+1.
     */
    val currentMonth: Int
        get() = (minMonth + currentItem) % 12

    var currentYear: Int
        get() = minYear + (minMonth + currentItem) / 12
        set(y) {
            // Keeps the current month and jumps to it in year y.
            currentItem = indexOf(y, currentMonth)
        }

    fun indexOf(year: Int, month: Int): Int {
        // Reverses the position mapping without checking bounds, so dates before minYear/minMonth
        // give negative indexes.
        return (year - minYear) * 12 + month - minMonth
    }

    fun indexOf(month: Calendar): Int {
        return (month.year - minYear) * 12 + month.month - minMonth
    }

    private var recycleBin = RecycleBin()

    /**
     * Holds recycled pages and cells in queues shared by all pages, handing out the oldest entry
     * first and null when a queue is empty.
     */
    private class RecycleBin {

        private val pageBin = LinkedList<MonthPage>()
        private val cellBin = LinkedList<View>()

        fun acquireCell(): View? {
            return if (cellBin.isEmpty()) null else cellBin.removeAt(0)
        }

        fun acquirePage(): MonthPage? {
            return if (pageBin.isEmpty()) null else pageBin.removeAt(0)
        }

        fun recycleCell(v: View) {
            cellBin.add(v)
        }

        fun recyclePage(page: MonthPage) {
            pageBin.add(page)
        }
    }
}
