/*
 * Drives the live tab in a Robolectric activity to check two things: picking a subject tab and a
 * grade in the grade dialog narrows the course list, and both choices survive a fresh start of the
 * home screen. Each helper acts as a user would. pickSubject selects a tab by its text. pickGrade
 * opens the dialog, lays out its grid by hand, then taps a cell and OK. listed reads how many
 * items the visible pager page's adapter holds. Between steps the test waits for a course title to
 * appear, because the paused looper lets loading finish later, and then reads the ids the LiveDao
 * keeps.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 1: the live tab's courses by subject (its tabs) and grade (the grade dialog), both kept in LiveDao. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class BrowseTest extends LiveCase {

    /** How many courses the current subject's page lists, when it shows the course. */
    private static int listed(HomeActivity home, String course) {
        ViewPager pager = home.findViewById(R.id.pager);
        // instantiateItem on a FragmentStatePagerAdapter returns the fragment it already holds for
        // that position, so this reaches the page the user sees rather than building a new one.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        // Waits first because the page's list fills only after its load; until then the row lookup
        // below would return null and the cast chain would fail.
        Harness.waitFor(course + " on the page", () -> Live.row(page.getView(), course) != null, 10_000);
        // The row's parent is the RecyclerView, so the count comes from its adapter's data rather
        // than from how many child views happen to be laid out.
        return ((TipAdapter<?>) ((RecyclerView) Live.row(page.getView(), course).getParent()).getAdapter()).getDataCount();
    }

    private static void pickSubject(HomeActivity home, String name) {
        TabLayout tabs = home.findViewById(R.id.tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares against the tab's CharSequence text, which need not be a
            // String.
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        // Reached only when no tab's text matches, so a wrong subject fails here rather than later
        // as a timeout.
        throw new AssertionError("no subject " + name);
    }

    /** Picks a grade in the grade dialog the way a user does: tap its cell, then OK. */
    private static void pickGrade(HomeActivity home, String name) {
        Harness.click(home.findViewById(R.id.grade));
        // The grade label's click is expected to show a dialog fragment under the tag Select
        // Grade.
        DialogFragment dialog = (DialogFragment) Harness.fragment(home.getSupportFragmentManager(), "Select Grade");
        RecyclerView grid = dialog.getDialog().findViewById(R.id.recycler_view);
        // The grid is measured and laid out by hand at a fixed 960 by 4000 pixels so the
        // RecyclerView creates views for its cells; without this pass getChildCount would be zero
        // and no grade could be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 960, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell matches only on its whole text; children that are not TextViews are skipped.
            if (cell instanceof TextView && name.equals(((TextView) cell).getText().toString())) {
                Harness.click(cell);
                Harness.click(dialog.getDialog().findViewById(R.id.ok));
                return;
            }
        }
        throw new AssertionError("no grade " + name);
    }

    @Test
    public void theChosenSubjectAndGradeFilterTheCoursesAndAreKept() {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        Live.waitShown(home, "初中科学素养");
        pickSubject(home, "英语");
        Live.waitShown(home, "八年级英语听说");
        // Once the subject is chosen, exactly one course is listed, and the DAO holds that
        // subject's id.
        assertEquals(1, listed(home, "八年级英语听说"));
        assertEquals(1, LiveDaoHolder.getLiveDao().getSubject().getId());

        pickGrade(home, "高一");
        // The label changes as soon as OK is tapped, and the list then shows its empty text for
        // the current subject under the new grade.
        assertEquals("高一", Harness.text(home.getWindow().getDecorView(), R.id.grade));
        Live.waitShown(home, "暂无课程");
        pickSubject(home, "物理");
        Live.waitShown(home, "高一物理衔接");
        assertEquals(1, listed(home, "高一物理衔接"));
        assertEquals(5, LiveDaoHolder.getLiveDao().getGrade().getId());

        // the home opened again, on its last tab, shows the same grade and subject
        Harness.closeAll();
        // setup takes the new activity through create, start and resume, so the grade and subject
        // it shows must come from storage, not from the closed activity's state.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Live.waitShown(again, "高一物理衔接");
        assertEquals("高一", Harness.text(again.getWindow().getDecorView(), R.id.grade));
    }
}
