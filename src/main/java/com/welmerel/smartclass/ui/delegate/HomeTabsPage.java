package com.welmerel.smartclass.ui.delegate;

import android.support.v4.app.Fragment;
import android.view.View;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.ui.contract.PlanContract;
import com.welmerel.smartclass.ui.presenter.fragment.BlankFragment;
import com.welmerel.smartclass.ui.presenter.fragment.CourseListFragment;
import com.welmerel.smartclass.ui.presenter.fragment.MinePresenter;
import com.welmerel.smartclass.ui.presenter.fragment.PlaceholderFragment;
import com.welmerel.smartclass.ui.presenter.fragment.SpecialPresenter;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeTabsPage extends DialogBaseView<PlanContract.View2> implements PlanContract.Presenter {
    public static final Companion Companion = new Companion(null);
    /**
     * Zero means no tab has been selected yet; otherwise it holds one of the tabFragments keys.
     */
    private int currentTabId;
    /**
     * Kept so reload can reach the course list fragment currently shown.
     */
    private Fragment currentFragment;
    private static final Map<Integer, Class<? extends Fragment>> tabFragments;
    private final int layoutId;

    @Override
    public void onPlanSelected(int id) {
        try {
            // Unknown or non-positive ids fall back to the course tab, so onPlanSelected(0)
            // selects R.id.course.
            int pid = id > 0 && tabFragments.containsKey(id)
                    ? id : R.id.course;
            // Reselecting the current tab is a no-op: there is no transaction and no saved id.
            if (pid != this.currentTabId) {
                HomeNaviDaoProvider.getHomeNaviDao().setHomeNaviId(pid);
                // The tag is the decimal id, so a fragment still held by the manager is reused on
                // revisit instead of being recreated.
                String tag = String.valueOf(pid);
                Fragment cached = getFragmentManager().findFragmentByTag(tag);
                Fragment fragment;
                if (cached != null) {
                    fragment = cached;
                } else {
                    Class<? extends Fragment> fragmentClass = tabFragments.get(pid);
                    if (fragmentClass == null)
                        Intrinsics.throwNpe();
                    // Reflection needs a public no-argument constructor. Its checked exceptions
                    // reach the catch below.
                    fragment = (Fragment) fragmentClass.newInstance();
                }

                getFragmentManager().beginTransaction()
                        .replace(R.id.side_content, fragment, tag).commitAllowingStateLoss();
                View tabView = findView(pid);
                if (tabView == null)
                    Intrinsics.throwNpe();

                tabView.setSelected(true);
                // The first selection has no previous tab to deselect.
                if (this.currentTabId > 0) {
                    tabView = findView(currentTabId);
                    if (tabView == null)
                        Intrinsics.throwNpe();

                    tabView.setSelected(false);
                }

                this.currentTabId = pid;
                this.currentFragment = fragment;
            }
        } catch (Throwable thrown) {
            // Any throwable, including the NullPointerException for a missing tab view, propagates
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initialize() {
        Iterator<Map.Entry<Integer, Class<? extends Fragment>>> iterator = tabFragments.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, Class<? extends Fragment>> entry = iterator.next();
            // Every tab id in the map must exist in the layout, or initialize throws.
            View tabView = findView(entry.getKey());
            if (tabView == null)
                Intrinsics.throwNpe();

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // Each listener captures its own entry, so a tap selects that entry's id.
                    onPlanSelected(entry.getKey());
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void reload() {
        // On the course tab the list is reset, and the following call is then a no-op because the
        // id is unchanged. From the video tab, only the call runs and switches back to course.
        if (this.currentTabId == R.id.course) {
            Fragment current = this.currentFragment;
            CourseListFragment courseList = current instanceof CourseListFragment ?
                    (CourseListFragment) current : null;
            if (courseList != null) {
                courseList.resetView();
            }
        }

        this.onPlanSelected(R.id.course);
    }

    // Rethrows checked exceptions (e.g. from newInstance) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as-is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        // There are five tabs, keyed by their tab view ids. These same keys decide which ids
        // onPlanSelected accepts.
        tabFragments = MapsKt.mapOf(
                new Pair(R.id.course, CourseListFragment.class),
                new Pair(R.id.video, SpecialPresenter.class),
                new Pair(R.id.live, PlaceholderFragment.class),
                new Pair(R.id.material, BlankFragment.class),
                new Pair(R.id.ucenter, MinePresenter.class));
    }

    public HomeTabsPage() {
        layoutId = R.layout.home;
    }

    /**
     * Holds no members. The marker constructor just delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
