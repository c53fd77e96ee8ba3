/*
 * Follows the trial-lesson path from the live tab. It checks the recommended list and its
 * registration labels, plays a trial lesson inline, and launches it full screen. It then obtains
 * the course for free and sees the list's label change. Each screen is reached by a click followed
 * by Harness.next. Playback and the server's answer are polled for, because both finish
 * asynchronously.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.pelmetor.wplayer.VideoPlayerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.DemoLessonActivity;
import com.welmerel.smartclass.ui.presenter.activity.DemoListActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 4: the trial lessons of the recommended courses; one plays inline and full screen, its free course is obtained. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class DemoTest extends LiveCase {

    @Test
    public void aTrialLessonPlaysAndItsFreeCourseIsObtained() {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.demo_lesson));
        DemoListActivity list = Harness.next(home, 10_000);
        // Waiting for one title ensures the list has loaded before rows are read. The paid course
        // checked below must not appear in it at all.
        Live.waitShown(list, "高一物理衔接");
        assertEquals("可试听", Harness.text(Live.row(list, "八年级英语听说"), R.id.is_register));
        assertEquals("已报名", Harness.text(Live.row(list, "七年级数学直播课"), R.id.is_register));
        assertNull(Harness.textView(list.getWindow().getDecorView(), "初中科学素养"));

        Harness.click(Live.row(list, "八年级英语听说"));
        DemoLessonActivity demo = Harness.next(list, 10_000);
        // The player's id comes from the player widget library's R, not from the app's.
        VideoView player = demo.findViewById(com.pelmetor.widget.R.id.player);
        Harness.click(demo.findViewById(R.id.thumbnail));
        // The thumbnail hides at once on the tap, while playback itself is only polled for.
        assertEquals(View.GONE, demo.findViewById(R.id.thumbnail).getVisibility());
        Harness.waitFor("the trial lesson playing", player::isPlaying, 10_000);
        Harness.click(demo.findViewById(R.id.zoom));
        // The zoom button's launch is checked as an intent: it must target the full-screen player,
        // and its arg_url extra must be the stub server's file path.
        Intent full = Harness.started();
        assertEquals(VideoPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/equation.mp4", full.getStringExtra("arg_url"));

        assertEquals("免费获取", Harness.text(demo.getWindow().getDecorView(), R.id.buy));
        Harness.click(demo.findViewById(R.id.buy));
        // The buy button disappearing marks the server's answer as handled; the toast is read only
        // after that.
        Harness.waitFor("the course obtained", () -> demo.findViewById(R.id.buy).getVisibility() == View.GONE, 10_000);
        assertEquals("获取成功", Harness.lastToast());
        // the list learns of it
        assertEquals("已报名", Harness.text(Live.row(list, "八年级英语听说"), R.id.is_register));
    }
}
