/*
 * Tests the course screen for 语文: its four tabs and their unread badges, which viewer each
 * resource row starts, and how opening an unread resource lowers both the tab badge and the
 * course's count on home. openChinese goes from the home's course list into the course and waits
 * until the network operator is stored, because the video address depends on it. badge reads a
 * tab's custom view, and selectTab selects a tab and lets the looper run. HomeCase gives each test
 * a fresh stub server.
 */
package com.welmerel.smartclass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelmetor.wplayer.VideoPlayerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;
import com.welmerel.smartclass.model.OPERATORS;
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Jobs 3 and 4: a course's assignment lists by kind with unread badges; opening a resource marks it read. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CourseTest extends HomeCase {

    /** From home, the course 语文: its tabs before, in and after class, with their unread counts. */
    private CourseActivity openChinese(HomeActivity home) {
        View page = Jobs.tab(home).getView();
        Harness.waitFor("the courses", () -> Harness.shows(page, "语文"), 10_000);
        Jobs.clickRow(page, "语文");
        CourseActivity course = Harness.next(home, 5_000);
        // The operator is stored in the background after the course opens, and later URL checks
        // depend on it, so the test waits until it is non-empty.
        Harness.waitFor("the network operator", () -> UserDaoProvider.getUserDao().getNetworkOperator() != null
                && !UserDaoProvider.getUserDao().getNetworkOperator().isEmpty(), 10_000);
        return course;
    }

    /**
     * Returns an empty string when the badge view is hidden, so that "no unread items" compares as
     * "".
     */
    private static String badge(CourseActivity course, int tab) {
        View view = ((TabLayout) course.findViewById(R.id.tab)).getTabAt(tab).getCustomView().findViewById(R.id.notification);
        return view.getVisibility() == View.VISIBLE ? Harness.text(view, R.id.notification) : "";
    }

    private static void selectTab(CourseActivity course, int tab) {
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(tab).select();
        // With a paused looper the selection only queues work, so settling lets the tab's list
        // start loading.
        Harness.settle(100);
    }

    @Test
    public void courseListsAssignmentsByKindAndOpeningAVideoMarksItRead() {
        HomeActivity home = Jobs.logIn("lihua", "Spring2024");
        CourseActivity course = openChinese(home);
        // The four tabs are before, in and after class plus resources, and index 3, resources,
        // shows no badge.
        assertEquals(4, ((TabLayout) course.findViewById(R.id.tab)).getTabCount());
        // The badges 1, 2 and 3 add up to the course's count of 6 on home before anything is
        // opened.
        assertEquals("1", badge(course, 0));
        assertEquals("2", badge(course, 1));
        assertEquals("3", badge(course, 2));
        assertEquals("", badge(course, 3));
        View root = course.getWindow().getDecorView();
        Harness.waitFor("the before-class list", () -> Harness.shows(root, "预习提纲") && Harness.shows(root, "作者介绍"), 10_000);
        selectTab(course, 3);
        Harness.waitFor("the resources", () -> Harness.shows(root, "课文讲义（PDF）"), 10_000);
        selectTab(course, 2);
        Harness.waitFor("the after-class list", () -> Harness.shows(root, "朗读示范视频"), 10_000);

        Jobs.clickRow(root, "朗读示范视频");
        Intent video = Harness.started();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // For the operator stored at login, the video comes from the cdn path, while the other
        // test shows the files/ path once the operator is China Unicom.
        assertEquals(server.baseUrl() + "cdn/spring.mp4", video.getStringExtra("arg_url"));
        // Opening the unread video lowers the after-class badge from 3 to 2 and the course's count
        // on home from 6 to 5.
        Harness.waitFor("the after-class badge to drop", () -> "2".equals(badge(course, 2)), 10_000);
        Harness.waitFor("the course's badge on home", () -> Harness.shows(Jobs.tab(home).getView(), "5"), 10_000);
    }

    @Test
    public void eachKindOpensItsViewerAndOnlyUnreadOnesAreMarked() {
        HomeActivity home = Jobs.logIn("lihua", "Spring2024");
        CourseActivity course = openChinese(home);
        // Login stored the mobile operator, the case in which videos use the cdn address.
        assertEquals(OPERATORS.INSTANCE.getMOBILE(), UserDaoProvider.getUserDao().getNetworkOperator());
        View root = course.getWindow().getDecorView();
        Harness.waitFor("the before-class list", () -> Harness.shows(root, "作者介绍"), 10_000);

        Jobs.clickRow(root, "作者介绍");    // slides, read already: nothing to mark
        Intent office = Harness.started();
        assertEquals(WebOfficeActivity.class.getName(), office.getComponent().getClassName());
        // arg_kind carries the resource's kind code: 2024 for these slides, 2021 for the PDF below
        // and 2020 for the Word file.
        assertEquals(2024, office.getIntExtra("arg_kind", 0));
        Jobs.clickRow(root, "预习提纲");    // PDF
        Intent pdf = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(2021, pdf.getIntExtra("arg_kind", 0));
        assertEquals(server.baseUrl() + "files/outline.pdf", pdf.getStringExtra("arg_url"));
        // The PDF was the only unread item before class, so its badge of 1 disappears.
        Harness.waitFor("the before-class badge to go", () -> "".equals(badge(course, 0)), 10_000);

        selectTab(course, 1);
        Harness.waitFor("the in-class list", () -> Harness.shows(root, "课堂板书"), 10_000);
        Jobs.clickRow(root, "课堂板书");    // image
        Intent image = Harness.started();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/board.png", image.getStringArrayListExtra("arg_url_list").get(0));
        Jobs.clickRow(root, "课文录音");    // audio: a dialog over the list
        // Audio starts no activity, so started() returns null, and an AudioPlayer dialog fragment
        // appears over the list instead.
        assertNull(Harness.started());
        assertTrue(Harness.dialog(course.getSupportFragmentManager(), "AudioPlayer") != null);
        // Both in-class items were unread, so the badge of 2 goes once both are opened.
        Harness.waitFor("the in-class badge to go", () -> "".equals(badge(course, 1)), 10_000);

        selectTab(course, 2);
        Harness.waitFor("the after-class list", () -> Harness.shows(root, "课文讲义"), 10_000);
        Jobs.clickRow(root, "课文讲义");    // Word
        Intent word = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), word.getComponent().getClassName());
        assertEquals(2020, word.getIntExtra("arg_kind", 0));
        // The operator is changed before the click, so the row builds files/spring.mp4 instead of
        // cdn/spring.mp4.
        UserDaoProvider.getUserDao().setNetworkOperator(OPERATORS.INSTANCE.getUNICOM());
        Jobs.clickRow(root, "朗读示范视频"); // China Unicom users watch through the proxy address
        assertEquals(server.baseUrl() + "files/spring.mp4", Harness.started().getStringExtra("arg_url"));
        // Word and video were two of the three unread after-class items, which leaves a badge of
        // 1.
        Harness.waitFor("the after-class badge", () -> "1".equals(badge(course, 2)), 10_000);
    }
}
