/*
 * Hosts a four-page tabbed pager for a course: three assignment pages and one resource page, each
 * built lazily by the nested adapter from the presenter's course id. initialize must run first. It
 * creates the adapter, binds it to the pager and the tab strip, then replaces every tab with a
 * custom view that carries a title and a badge. Live fragments are tracked by page index, so
 * onCourseSelected can reach an assignment page and ask it to reload. reload re-reads the course
 * counters into the badges already on screen.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.CourseContract;
import com.welmerel.smartclass.ui.presenter.fragment.AssignmentPresenter;
import com.welmerel.smartclass.ui.presenter.fragment.ResourceTabFragment;
import com.pelmetor.widget.FixedViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class CourseActivity2 extends DialogBaseView<CourseContract.View2> implements CourseContract.Presenter {
    /**
     * Created in initialize; onCourseSelected and getPagerAdapter read it, so both depend on
     * initialize having run.
     */
    private CoursePagerAdapter pagerAdapter;
    // init @ initViews
    private FixedViewPager pager;

    private final int layoutId = R.layout.activity_course;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private final int toolbarId = R.id.toolbar;

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    /**
     * Its length fixes the page count and so the tab count; each entry is both the pager title and
     * the custom tab's text.
     */
    private final String[] tabTitles = new String[]{"", "", "", ""};

    private final class CoursePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Page index to the int passed to AssignmentPresenter.factory: page 0 gets 3, page 1 gets
         * 2, page 2 gets 1. Any other page has no entry, and getItem falls back to 0.
         */
        private final Map<Integer, Integer> pageArgs = MapsKt.mapOf(TuplesKt.to(Integer.valueOf(0), Integer.valueOf(3)),
                TuplesKt.to(Integer.valueOf(1), Integer.valueOf(2)),
                TuplesKt.to(Integer.valueOf(2), Integer.valueOf(1)));
        /**
         * Maps the id given to getPresenterAt onto a page index: 1 to page 0, 2 to page 1, 3 to
         * page 2. Any other id yields no presenter.
         */
        private final Map<Integer, Integer> pageKeys = MapsKt.mapOf(TuplesKt.to(Integer.valueOf(1), Integer.valueOf(0)),
                TuplesKt.to(Integer.valueOf(2), Integer.valueOf(1)),
                TuplesKt.to(Integer.valueOf(3), Integer.valueOf(2)));
        /**
         * Fragments created by getItem, keyed by page index. destroyItem removes entries, so the
         * map holds only pages the state adapter still keeps.
         */
        private final Map<Integer, Fragment> fragments = new LinkedHashMap<>();

        public CoursePagerAdapter() {
            super(CourseActivity2.this.getFragmentManager());
        }

        public String getTabTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Returns null when the id is unmapped, the page's fragment is not alive, or the page
         * holds a non-assignment fragment. Example: id 2 maps to page 1, so the result is whatever
         * getItem(1) stored, if that page has not been destroyed since.
         */
        public final AssignmentPresenter getPresenterAt(int position) {
            Integer key = pageKeys.get(position);
            if (key != null) {
                int id = key;
                Object fragment = fragments.get(id);
                return (AssignmentPresenter) (fragment instanceof AssignmentPresenter ?
                        fragment :
                        null);
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Inflated without a parent because the caller attaches it through setCustomView; the
         * badge is filled from the course counter for the same position.
         */
        public View createTabView(int position) {
            View tab = CourseActivity2.this.getLayoutInflater().inflate(R.layout.item_course_detail_tab, null, false);
            // find tab title view
            View title = tab.findViewById(io.engine.R.id.title);
            ((TextView) title).setText(getTabTitle(position));
            View notification = tab.findViewById(R.id.notification);
            setBadgeCount((TextView) notification, position);
            return tab;
        }

        /**
         * 从0开始
         */
        @Override
        public Fragment getItem(int id) {
            // Example: id 1 finds 2, so the second assignment page is built with 2. Id 3 has no
            // entry and i stays 0, but the resource page does not use it.
            Integer arg = pageArgs.get(id);
            int i = arg != null ? arg : 0;

            Fragment fragment;

            switch (id) {
                case 0:
                case 1:
                case 2:
                    fragment = AssignmentPresenter.factory.newInstance(getPresenter().getCourse().getId(), i, getPresenter().getClassName());
                    break;
                case 3:
                    fragment = ResourceTabFragment.Factory.newInstance(getPresenter().getCourse().getId());
                    break;
                default:
                    fragment = null;
            }
            // Only real fragments are recorded, so getPresenterAt sees a page only while it
            // exists.
            if (fragment != null) {
                fragments.put(id, fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Keeps the tracking map in step with the adapter, so a destroyed page is never handed
            // out by getPresenterAt.
            fragments.remove(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }
    }

    /**
     * Positions 0 to 2 show the preclass, class and assignment notification counters. Any other
     * position, including the resource tab, counts 0, so its badge is hidden. A null badge is
     * ignored, which reload relies on when a tab has no custom view.
     */
    public final void setBadgeCount(TextView badge, int id) {
        if (badge != null) {
            int count;
            switch (id) {
                case 0:
                    count = getPresenter().getCourse().getPreclassAssignmentCount();
                    break;
                case 1:
                    count = getPresenter().getCourse().getClassAssignmentNotificationCount();
                    break;
                case 2:
                    count = getPresenter().getCourse().getAssignmentNotificationCount();
                    break;
                default:
                    count = 0;
                    break;
            }
            // GONE rather than INVISIBLE, so a zero badge takes no space in the tab.
            if (count != 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(String.valueOf(count));
            } else {
                badge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initialize() {
        // The adapter must exist before getPagerAdapter reads the field on the next lines.
        pagerAdapter = new CoursePagerAdapter();

        View pagerView = findView(R.id.pager);
        FixedViewPager viewPager = (FixedViewPager) pagerView;
        viewPager.setAdapter(getPagerAdapter(CourseActivity2.this));
        pager = viewPager;

        View tabView = findView(R.id.tab);
        TabLayout tabs = (TabLayout) tabView;
        FixedViewPager currentPager = pager;
        // setupWithViewPager builds the tabs from the adapter's count and page titles, so the
        // custom views must be set after this call.
        tabs.setupWithViewPager(currentPager);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        // Runs once per tab, four times with the current title array.
        for (int i = 0; i <= tabs.getTabCount() - 1; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getPagerAdapter(this).createTabView(i));
            }
        }
    }

    @Override
    public void onCourseSelected(int id) {
        CoursePagerAdapter adapter = pagerAdapter;
        // The id goes through pageKeys, so ids 1 to 3 address pages 0 to 2. An unmapped id or a
        // page that is not alive reloads nothing.
        AssignmentPresenter presenter = adapter.getPresenterAt(id);
        if (presenter != null) {
            presenter.reloadAssignments();
        }
    }

    public static final CoursePagerAdapter getPagerAdapter(CourseActivity2 activity) {
        return activity.pagerAdapter;
    }

    public static final String[] getTabTitles(CourseActivity2 activity) {
        return activity.tabTitles;
    }

    @Override
    public void reload() {

        // Only the badges are refreshed; titles and pages stay as they are. A missing tab or
        // custom view gives a null badge, which setBadgeCount skips.
        View tabView = findView(R.id.tab);
        TabLayout tabs = (TabLayout) tabView;

        for (int i = 0; i <= tabs.getTabCount() - 1; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            View customView = tab != null ? tab.getCustomView() : null;
            View notification = customView != null ? customView.findViewById(R.id.notification) : null;
            setBadgeCount((TextView) notification, i);
        }
    }

}
