/*
 * Shows one month per page in a ViewPager. Page indices count months from January 1900, 2400 pages
 * up to December 2099, unless setPageCount gives a positive count. setCellAdapter must be called
 * before any page appears. It installs an internal PagerAdapter that builds a TabGridLayout for
 * each month, filled through an InternalCellAdapter that asks the caller's CalendarCellAdapter for
 * one view per day. Cells of destroyed pages go into a shared RecycleBin and come back as
 * convertView for later pages. An optional listener hears when each month page is created or
 * destroyed, and the view's height follows the current page.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CalendarView extends ViewPager {
    /**
     * Year of page index 0; YEAR_MAX is exclusive, giving 200 years of pages by default.
     */
    static final int YEAR_MIN = 1900;
    static final int YEAR_MAX = 2100;

    private InternalPagerAdapter mAdapter;
    private CalendarPageStateListener mStateListener;
    private CalendarCellAdapter mCellAdapter;
    private RecycleBin mRecycleBin = new RecycleBin();
    /**
     * Zero or negative, including this -1 start value, means the default page count.
     */
    private int pageCount = -1;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, a placeholder cell adapter is installed so a month is previewed.
        // Each cell is labelled with its day of month, and even days are shaded.
        if (isInEditMode()) {
            setCellAdapter(new CalendarCellAdapter() {

                @Override
                public View getView(Calendar date, View convertView, ViewGroup parent) {
                    int month = date.get(Calendar.DAY_OF_MONTH);
                    TextView tv = new TextView(getContext());
                    tv.setPadding(6, 6, 6, 6);
                    tv.setText(month + "");
                    if (month % 2 == 0) {
                        tv.setBackgroundColor(0xFF80B0BA);
                    }
                    return tv;
                }
            });
        }

    }

    public View getActivePage(int position) {
        // Returns null for pages not currently built; setCellAdapter must have run first.
        return mAdapter.getActiveItem(position);
    }

    public int getIndex(Calendar calendar) {
        // Inverse of the mapping used when pages are built: March 2024 gives (2024 - 1900) * 12 +
        // 2 = 1490.
        return (calendar.get(Calendar.YEAR) - YEAR_MIN) * 12 + calendar.get(Calendar.MONTH);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getYearMax() {
        return YEAR_MAX;
    }

    public int getYearMin() {
        return YEAR_MIN;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the normal ViewPager pass. The height is then replaced by the
        // current page's measured height plus padding; it stays as measured if that page is not
        // built yet.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getAdapter() == null) {
            setMeasuredDimension(getMeasuredWidth(), 0);
            return;
        }

        View pageView = mAdapter.getActiveItem(getCurrentItem());

        if (pageView == null) {
            return;
        }

        int h = pageView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(getMeasuredWidth(), h);
    }

    public void setCalendarPageStateListener(CalendarPageStateListener listener) {
        mStateListener = listener;
    }

    public void setCellAdapter(CalendarCellAdapter adapter) {
        // Each call installs a fresh pager adapter, so pages are built again from the new cell
        // adapter.
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter cannot be null");
        }

        mCellAdapter = adapter;
        mAdapter = new InternalPagerAdapter();
        setAdapter(mAdapter);
    }

    public void setPageCount(int count) {
        // A positive count keeps only the first count months from January 1900. Without an adapter
        // the value is read later through getCount.
        pageCount = count;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface CalendarCellAdapter {
        /**
         * convertView is null or a cell from a destroyed page. date is the page's shared Calendar,
         * changed for each cell, so copy values rather than keeping the object.
         */
        View getView(Calendar date, View convertView, ViewGroup parent);
    }

    public interface CalendarPageStateListener {
        void onNewPage(Calendar date, int index, View pageView);

        void onDestroyPage(Calendar date, int index, View pageView);
    }

    private class InternalPagerAdapter extends PagerAdapter {
        /**
         * Maps position to page view for pages currently built, removed again in destroyItem.
         */
        SparseArray<View> activeItems = new SparseArray<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewGroup vg = (ViewGroup) object;
            container.removeView(vg);
            if (mStateListener != null) {
                Calendar c = Calendar.getInstance();
                // Rebuilds the first of the month from the position: 1490 gives year 1900 + 124
                // and month 2, i.e. March 1, 2024.
                c.set(YEAR_MIN + position / 12, position % 12, 1);
                mStateListener.onDestroyPage(c, position, vg);
            }

            // Keep the cell views for reuse by later pages
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);
                mRecycleBin.add(child);
            }

            // Cells are detached so they can be added to another page later, since a view can have
            // only one parent.
            vg.removeAllViews();
            activeItems.remove(position);
        }

        View getActiveItem(int position) {
            return activeItems.get(position);
        }

        @Override
        public int getCount() {
            return pageCount > 0 ? pageCount : (YEAR_MAX - YEAR_MIN) * 12;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Calendar c = Calendar.getInstance();
            c.set(YEAR_MIN + position / 12, position % 12, 1);

            TabGridLayout gv = new TabGridLayout(getContext());
            // Each page gets its own Calendar through its own cell adapter.
            gv.setAdapter(new InternalCellAdapter(c));
            container.addView(gv);
            activeItems.put(position, gv);

            if (mStateListener != null) {
                mStateListener.onNewPage(c, position, gv);
            }

            // The page view itself is the key object that isViewFromObject compares by identity.
            return gv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class InternalCellAdapter implements TabGridLayout.Adapter {
        Calendar mCalendar;

        public InternalCellAdapter(Calendar calendar) {
            mCalendar = calendar;
        }

        @Override
        public int getColumns() {
            // One column per weekday.
            return 7;
        }

        @Override
        public int getCount() {
            if (mCellAdapter == null) {
                return 0;
            }
            // Number of days in the page's month, e.g. 29 for February 2024.
            return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public int getStartAt() {
            // Moves the shared Calendar to day 1 and returns its weekday offset, Sunday being 0.
            // March 1, 2024 is a Friday (DAY_OF_WEEK 6), giving 5.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            return mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        }

        @Override
        public View getView(int position, TabGridLayout parent) {
            // Cell position 0 is day 1; the caller receives the Calendar already set to that day.
            mCalendar.set(Calendar.DAY_OF_MONTH, position + 1);
            // Null when the bin is empty, so the caller's adapter must build a new view.
            View convertView = mRecycleBin.acquire();
            return mCellAdapter.getView(mCalendar, convertView, parent);
        }
    }

    /**
     * First-in first-out pool of cell views shared by all pages.
     */
    private class RecycleBin {
        private List<View> mBin = new LinkedList<>();

        View acquire() {
            if (mBin.isEmpty()) {
                return null;
            }

            return mBin.remove(0);
        }

        void add(View view) {
            mBin.add(view);
        }
    }
}
