/*
 * Exercises a lesson's detail screen reached from my courses, with one kind of lesson per test:
 * one running now, one whose replay is not yet open alongside one with a replay, and one about to
 * begin. setUp opens the bought course and turns its pager to the lessons page. lesson opens a row
 * and returns the started screen, while player and tip read that screen's video view and status
 * text. The live test also registers the stub audio's length with Robolectric's media player. It
 * then checks that playing a material pauses the video and that closing it resumes. Last, it reads
 * the watch record the screen reports when it is destroyed.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LessonDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.MyLiveCourseActivity;
import com.pelmetor.wplayer.WePlayerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 5: my courses, then a lesson's detail: live, replay not open yet, replay, countdown; its materials (the
 * audio pauses the lesson's video and closing it plays on), the day's lessons, the watch time reported.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class LessonTest extends LiveCase {

    /**
     * Set by setUp, already showing the lessons page, before each test.
     */
    private LiveDetailActivity course;

    @Before
    public void setUp() throws Exception {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.my_live_course));
        MyLiveCourseActivity mine = Harness.next(home, 10_000);
        Live.waitShown(mine, "七年级数学直播课");
        Harness.click(Live.row(mine, "七年级数学直播课"));
        // The second page of the course's pager lists the lessons; it is shown right after the
        // screen opens so lesson can find their rows.
        course = Harness.next(mine, 10_000);
        ((ViewPager) course.findViewById(R.id.pager)).setCurrentItem(1);
    }

    private LessonDetailActivity lesson(String title) {
        Live.waitShown(course, title);
        // Each call starts from the course screen, which stays open underneath, so a test can open
        // several lessons in turn.
        Harness.click(Live.row(course, title));
        return Harness.next(course, 10_000);
    }

    private static WePlayerView player(LessonDetailActivity lesson) {
        return lesson.findViewById(com.pelmetor.widget.R.id.player);
    }

    private static String tip(LessonDetailActivity lesson) {
        // The lesson's status or countdown text is read from the errorMessage view.
        return Harness.text(lesson.getWindow().getDecorView(), R.id.errorMessage);
    }

    @Test
    public void aLiveLessonPlaysItsMaterialsPauseItAndTheWatchTimeIsReported() throws Exception {
        String audio = server.baseUrl() + "files/reading.wav";
        AudioFileFormat wav = AudioSystem.getAudioFileFormat(new File("stubs/server/files/reading.wav"));
        // Robolectric's shadow media player needs media info registered for a data source before
        // it can prepare it. The duration is derived from the stub WAV file in milliseconds, as
        // frames times 1000 over the frame rate: 88200 frames at 44100 per second give 2000. The
        // second argument is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio),
                new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate()), 0));
        LessonDetailActivity live = lesson("第3课 一元一次方程");
        assertEquals("第3课 一元一次方程", live.getTitle().toString());
        WePlayerView player = player(live);
        // A lesson that is live plays on its own once open, and its cover is hidden.
        Harness.waitFor("the live video", player::isPlaying, 10_000);
        assertEquals(View.GONE, live.findViewById(R.id.cover).getVisibility());

        Live.waitShown(live, "课文朗读");
        // Each material row shows the kind of material it is.
        assertEquals("课前材料", Harness.text(Live.row(live, "课文朗读"), R.id.class_kind));
        assertEquals("课中材料", Harness.text(Live.row(live, "课堂讲义"), R.id.class_kind));
        Harness.click(Live.row(live, "课文朗读"));
        // Tapping the audio row opens the AudioPlayer dialog, and the lesson's video must stop.
        // Closing that dialog must bring the video back to playing.
        Harness.waitFor("the video paused for the audio", () -> !player.isPlaying(), 5_000);
        Harness.click(Harness.dialog(live, "AudioPlayer").findViewById(com.pelmetor.widget.R.id.close));
        Harness.waitFor("the video playing on", player::isPlaying, 5_000);

        ((TabLayout) live.findViewById(R.id.tab)).getTabAt(1).select();
        Live.waitShown(live, "第4课 几何图形初步");
        // The second tab lists the day's lessons, and each row names its course.
        assertEquals("七年级数学直播课", Harness.text(Live.row(live, "第3课 一元一次方程"), R.id.course_name));

        // Destroying the activity through instrumentation is what triggers the watch-time report.
        // The stub server's store is then polled until it holds exactly one row.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(live);
        Harness.waitFor("the watch record", () -> server.store().rows("live_watch_records").size() == 1, 10_000);
        JsonObject record = server.store().rows("live_watch_records").get(0).getAsJsonObject();
        // 8013 is the id the third lesson carries, the same one LiveDetailTest checks on its
        // intent.
        assertEquals(8013, record.get("lessonId").getAsInt());
        assertEquals(1, record.get("userId").getAsInt());
        // joined about ten minutes after the lesson began
        int start = record.get("startTime").getAsInt();
        // Start is in seconds, with ten minutes being 600; the bounds allow a minute either way,
        // so 605 passes and 700 fails. The value itself is the failure message.
        assertTrue(String.valueOf(start), start >= 540 && start <= 660);
    }

    @Test
    public void aLessonOverShowsWhenItsReplayOpensThenPlaysIt() {
        LessonDetailActivity over = lesson("第2课 整式的加减");
        // Built from now plus 22 hours. With LiveCase setting local time to noon, this always
        // lands on the next day's date.
        String tomorrow = new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(System.currentTimeMillis() + 22 * 3_600_000L));
        assertEquals("直播已结束，回放将于" + tomorrow + "开放", tip(over));
        assertEquals(View.VISIBLE, over.findViewById(R.id.cover).getVisibility());
        // While the replay is closed, the cover stays up and nothing plays.
        assertTrue(!player(over).isPlaying());

        LessonDetailActivity replay = lesson("第1课 有理数");
        // The earlier lesson's replay is open, so its video starts without any tap.
        Harness.waitFor("the replay", player(replay)::isPlaying, 10_000);
        assertEquals(View.GONE, replay.findViewById(R.id.cover).getVisibility());
    }

    @Test
    public void aLessonAboutToBeginCountsDown() {
        LessonDetailActivity coming = lesson("第4课 几何图形初步");
        // Matches only the prefix, so the check does not depend on which seconds the countdown
        // shows when polled.
        Harness.waitFor("the countdown", () -> tip(coming).startsWith("距离直播开始还有 00:0"), 5_000);
        assertEquals(View.VISIBLE, coming.findViewById(R.id.cover).getVisibility());
    }
}
