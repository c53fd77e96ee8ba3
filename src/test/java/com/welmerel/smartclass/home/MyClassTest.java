/*
 * Checks the home's first tab for two kinds of user. lihua belongs to a school, so the page shows
 * the school, the class, its courses and the unread total, and picking another class from the
 * switcher popup replaces the course list. wangfang has no school, so the page shows the bind
 * controls. A wrong ID is refused with a toast and leaves isToB false, while 230417 binds a
 * school, after which the switcher lists the new class and shows 其它教学班级 only once.
 */
package com.welmerel.smartclass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Job 2: my class and its courses on the home's first tab; switching class; binding the ID a school gave. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyClassTest extends HomeCase {

    @Test
    public void schoolUserSeesClassCoursesAndSwitchesClass() {
        HomeActivity home = Jobs.logIn("lihua", "Spring2024");
        View page = Jobs.tab(home).getView();
        // 英语 appearing shows the course list has loaded, and the checks that follow read the same
        // page.
        Harness.waitFor("the class's courses", () -> Harness.shows(page, "英语"), 10_000);
        assertEquals("实验中学", Harness.text(page, R.id.school));
        assertEquals("七年级(1)班", Harness.text(page, R.id.klass));
        assertTrue(Harness.shows(page, "语文"));
        assertTrue(Harness.shows(page, "6"));   // unread in 语文: 3 after class, 2 in class, 1 before class

        Harness.click(page.findViewById(R.id.klass_switcher));
        Jobs.pickFromPopup("七年级数学兴趣班");
        Harness.waitFor("the other class's course", () -> Harness.shows(page, "数学拓展"), 10_000);
        assertFalse(Harness.shows(page, "语文"));
        assertEquals("七年级数学兴趣班", Harness.text(page, R.id.klass));
        // The chosen class is kept in the course store, here with id 2.
        assertEquals(2, CourseDaoProvider.getCourseDao().getKlass().getId());
    }

    @Test
    public void otherUserSeesNoListAndBindsTheIdHisSchoolGave() {
        HomeActivity home = Jobs.logIn("wangfang", "123456");
        Fragment tab = Jobs.tab(home);
        View page = tab.getView();
        // This user has no list to load and nothing to wait for, so the test only lets the page's
        // state render.
        Harness.settle(500);
        assertEquals("未关联任何学校", Harness.text(page, R.id.klass));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bind_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bind).getVisibility());

        Harness.click(page.findViewById(R.id.bind));
        // The bind editor is a dialog fragment in the tab fragment's child manager, not in the
        // activity's manager.
        View editor = Harness.dialog(tab.getChildFragmentManager(), "BindSchoolID");
        assertNotNull(editor);
        ((EditText) editor.findViewById(R.id.name)).setText("999999");
        Harness.click(editor.findViewById(R.id.ok));
        // The refusal shows only as a toast, so the test polls for its text.
        Harness.waitFor("the refusal", () -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(UserDaoProvider.getUserDao().getAppUser().isToB());

        // The editor is looked up again after the second click instead of reusing the earlier
        // view.
        Harness.click(page.findViewById(R.id.bind));
        editor = Harness.dialog(tab.getChildFragmentManager(), "BindSchoolID");
        ((EditText) editor.findViewById(R.id.name)).setText("230417");
        Harness.click(editor.findViewById(R.id.ok));
        // The page's school name changes once the binding succeeds, and isToB reads true after
        // that.
        Harness.waitFor("the school's name", () -> "育才中学".equals(Harness.text(page, R.id.school)), 10_000);
        assertTrue(UserDaoProvider.getUserDao().getAppUser().isToB());
        Harness.click(page.findViewById(R.id.klass_switcher));
        // the classes loaded before binding are not listed again
        assertEquals(1, Collections.frequency(Jobs.popupTitles(), "其它教学班级"));
        Jobs.pickFromPopup("八年级(2)班");
        Harness.waitFor("the new class's course", () -> Harness.shows(page, "数学"), 10_000);
    }
}
