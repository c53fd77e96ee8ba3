/*
 * Drives the live tab's materials path in Robolectric: the home screen, then the course list, a
 * course's lessons, then one lesson's materials. Each screen is reached with Harness.next and
 * checked only after Live.waitShown sees its expected row. The lesson list's status labels pin the
 * material count per lesson, zero included. Clicking a material does not open its viewer: the
 * started Intent is taken from Harness.started, and its target class and extras are compared, with
 * file URLs built from the test server's base URL.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.ui.presenter.activity.LessonListActivity;
import com.welmerel.smartclass.ui.presenter.activity.LessonMaterialsActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveMaterialsActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 6: the materials of my courses: course, then its lessons with their material counts, then a lesson's materials and their viewers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class MaterialsTest extends LiveCase {

    @Test
    public void aLessonsMaterialsOpenInTheirViewers() {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.relative_res));
        LiveMaterialsActivity courses = Harness.next(home, 10_000);
        Live.waitShown(courses, "七年级数学直播课");
        Harness.click(Live.row(courses, "七年级数学直播课"));
        LessonListActivity lessons = Harness.next(courses, 10_000);
        Live.waitShown(lessons, "第3课 一元一次方程");
        // Each lesson row's status view carries its material count, and the next assertion covers
        // a lesson with none, so an empty lesson still gets a count label.
        assertEquals("3个资料", Harness.text(Live.row(lessons, "第3课 一元一次方程"), R.id.status));
        assertEquals("0个资料", Harness.text(Live.row(lessons, "第2课 整式的加减"), R.id.status));

        Harness.click(Live.row(lessons, "第3课 一元一次方程"));
        LessonMaterialsActivity materials = Harness.next(lessons, 10_000);
        Live.waitShown(materials, "课堂讲义");
        Harness.click(Live.row(materials, "课堂讲义"));
        // The PDF row yields the started Intent, whose kind extra must equal 2021; a missing extra
        // would read as the default 0 and fail.
        Intent pdf = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/outline.pdf", pdf.getStringExtra("arg_url"));
        assertEquals(2021, pdf.getIntExtra("arg_kind", 0));
        Harness.click(Live.row(materials, "课堂板书"));
        Intent image = Harness.started();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        // The image viewer takes a list of URLs, and the board image must be its first entry.
        assertEquals(server.baseUrl() + "files/board.png", image.getStringArrayListExtra("arg_url_list").get(0));
    }
}
