/*
 * Checks a course's detail screen, opened from the live tab, for three seeded courses. A bought
 * course shows its lessons' statuses by their time and opens their screens. A free course
 * registers once and then opens its lessons. A paid course keeps its lessons closed and leads to
 * the order screen. open waits for a title on home, taps its row and takes the next screen;
 * showLessons turns the pager to its second page and waits for a lesson. The free-course test also
 * calls the live API directly, to see the server refuse a second registration and list the course
 * as registered.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LessonDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import retrofit2.adapter.rxjava.Result;

/** Job 3 (on a pad-sized screen, so that the lists show whole): a course's detail from the live tab, its lessons by the time they run, free and paid courses. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class LiveDetailTest extends LiveCase {

    /**
     * Logged in and on the live tab afresh for each test.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = Live.liveTab("lihua", "Spring2024");
    }

    private LiveDetailActivity open(String title) {
        Live.waitShown(home, title);
        Harness.click(Live.row(home, title));
        return Harness.next(home, 10_000);
    }

    private static void showLessons(LiveDetailActivity detail, String first) {
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        Live.waitShown(detail, first);
    }

    @Test
    public void aBoughtCourseListsItsLessonsByTheirTimesAndOpensThem() {
        LiveDetailActivity detail = open("七年级数学直播课");
        assertEquals(View.GONE, detail.findViewById(R.id.buy).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.is_register).getVisibility());
        assertEquals("实验中学", Harness.text(detail.getWindow().getDecorView(), R.id.school));

        showLessons(detail, "第1课 有理数");
        String[][] expected = {{"第1课 有理数", "可回放"}, {"第2课 整式的加减", "已结束"}, {"第3课 一元一次方程", "直播中"},
                {"第4课 几何图形初步", "未开始"}, {"第5课 相交线与平行线", "未开始"}};
        for (String[] lesson : expected) {
            // The lesson title is the assert message, so a mismatch names the lesson whose status
            // is wrong.
            assertEquals(lesson[0], lesson[1], Harness.text(Live.row(detail, lesson[0]), R.id.status));
        }
        Harness.click(Live.row(detail, "第3课 一元一次方程"));
        // The click is checked through the started intent. The lesson travels as a Parcelable
        // extra under LiveLesson.KEY.
        Intent lesson = Harness.started();
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(8013, ((LiveLesson) lesson.getParcelableExtra(LiveLesson.KEY)).getId());
    }

    @Test
    public void aFreeCourseIsRegisteredOnce() {
        LiveDetailActivity detail = open("八年级英语听说");
        assertEquals("免费获取", Harness.text(detail.getWindow().getDecorView(), R.id.buy));
        Harness.click(detail.findViewById(R.id.buy));
        // The registered mark appearing shows the server's answer was handled, and only then are
        // the button and toast checked.
        Harness.waitFor("the course registered", () -> detail.findViewById(R.id.is_register).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(View.GONE, detail.findViewById(R.id.buy).getVisibility());
        assertEquals("获取成功", Harness.lastToast());
        // now the lessons open
        showLessons(detail, "Unit 1 问候与介绍");
        assertEquals("可回放", Harness.text(Live.row(detail, "Unit 1 问候与介绍"), R.id.status));

        // A second registration for the same course id must answer HTTP 400. Result wraps the
        // response, so the error code can be read instead of being thrown.
        Result<?> again = LiveApiProvider.getLiveApi().obtainForFree(9002).toBlocking().first();
        assertEquals(400, again.response().code());
        LiveCourse listed = LiveApiProvider.getLiveApi().getLiveCourses(0, 20, 1, 8, "gallery", null)
                .toBlocking().first().response().body().getCourses()[0];
        // The first course the list query returns now reports itself registered, with one student.
        assertTrue(listed.getHasRegistered());
        assertEquals(1, listed.getRegisteredStudentCount());
    }

    @Test
    public void aPaidCourseOffersTheOrderAndKeepsItsLessonsClosed() {
        LiveDetailActivity detail = open("初中科学素养");
        assertEquals("立即购买", Harness.text(detail.getWindow().getDecorView(), R.id.buy));
        assertEquals("¥49.00", Harness.text(detail.getWindow().getDecorView(), R.id.price));

        showLessons(detail, "物质的构成");
        // A paid course's lesson rows show an empty status before purchase.
        assertEquals("", Harness.text(Live.row(detail, "物质的构成"), R.id.status));
        Harness.click(Live.row(detail, "物质的构成"));
        assertEquals("购买课程后才能查看课时详情", Harness.lastToast());
        // Tapping a lesson before buying only shows the toast and starts nothing.
        assertNull(Harness.started());

        Harness.click(detail.findViewById(R.id.buy));
        Intent order = Harness.started();
        assertEquals(LiveOrderActivity.class.getName(), order.getComponent().getClassName());
        // The buy button's intent carries the whole course under LiveCourse.KEY, which is checked
        // here by its id.
        assertEquals(803, ((LiveCourse) order.getParcelableExtra(LiveCourse.KEY)).getId());
    }
}
