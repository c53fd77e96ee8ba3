/*
 * Checks the home screen after login. The first tab is the course list, the control rules reach
 * the user store, each of the other four tabs shows its page type and is stored as the home
 * navigation id, and back asks for confirmation before closing. The arrays tabs, pages and listed
 * are read in step by index, and listed covers only the first two tabs. A fresh HomeActivity built
 * at the end shows that the last tab chosen is restored.
 */
package com.welmerel.smartclass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.fragment.BlankFragment;
import com.welmerel.smartclass.ui.presenter.fragment.CourseListFragment;
import com.welmerel.smartclass.ui.presenter.fragment.MinePresenter;
import com.welmerel.smartclass.ui.presenter.fragment.PlaceholderFragment;
import com.welmerel.smartclass.ui.presenter.fragment.SpecialPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 1: the home screen's five tabs, the user and the school's control rules read again, back asks first. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabsTest extends HomeCase {

    @Test
    public void tabsOpenTheirPagesAndTheLastOneIsKept() {
        HomeActivity home = Jobs.logIn("lihua", "Spring2024");
        assertTrue(Jobs.tab(home) instanceof CourseListFragment);
        // The control rules load in the background after login, so the test waits for them before
        // reading the first rule.
        Harness.waitFor("the control rules", () -> UserDaoProvider.getUserDao().getControlRules() != null, 10_000);
        assertEquals("chat", UserDaoProvider.getUserDao().getControlRules().getRules().get(0).getName());

        int[] tabs = {R.id.video, R.id.live, R.id.material, R.id.ucenter};
        Class<?>[] pages = {SpecialPresenter.class, PlaceholderFragment.class, BlankFragment.class, MinePresenter.class};
        // the video tab shows the grade's specials (English first), the live tab the junior grades' courses
        String[] listed = {"初中英语时态精讲", "七年级数学直播课"};
        // Each click must select its button, put the matching page class in side_content and store
        // the id, e.g. i = 2 expects BlankFragment under R.id.material.
        for (int i = 0; i < tabs.length; i++) {
            Harness.click(home.findViewById(tabs[i]));
            Fragment page = Jobs.tab(home);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page));
            assertTrue(home.findViewById(tabs[i]).isSelected());
            assertEquals(tabs[i], HomeNaviDaoProvider.getHomeNaviDao().getHomeNaviId());
            // listed holds only two titles, so content is waited for only on the video and live
            // pages.
            if (i < listed.length) {
                String title = listed[i];
                Harness.waitFor(title + " on " + pages[i].getSimpleName(), () -> Harness.shows(home.getWindow().getDecorView(), title), 10_000);
            }
        }
        // The last page opened, MinePresenter, shows the class name.
        assertEquals("七年级(1)班", Harness.text(Jobs.tab(home).getView(), R.id.klass));

        // Back opens a Prompt dialog instead of closing the app, and settling lets that dialog's
        // fragment transaction run.
        home.onBackPressed();
        Harness.settle(100);
        View prompt = Jobs.prompt(home);
        assertNotNull(prompt);
        assertEquals("确认退出应用？", Harness.text(prompt, R.id.msg));
        Harness.click(prompt.findViewById(R.id.ok));
        Harness.waitFor("home to close", home::isFinishing, 5_000);

        // A new HomeActivity reads the stored navigation id, so it opens on MinePresenter, the
        // page of ucenter, the last tab clicked.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Jobs.tab(again) instanceof MinePresenter);
    }
}
