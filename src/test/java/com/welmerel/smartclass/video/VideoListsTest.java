/*
 * Tests of the full lists behind "view all". The first goes from the video tab: 学而思's group opens
 * SpecialListActivity with only that source's specials, and a row starts SpecialDetailActivity.
 * 最新视频's group then opens VideoListActivity, whose subject dialog narrows it to maths. The second
 * goes from the services tab's school videos through VideoIndexActivity to
 * MicroLessonListActivity, whose toolbar menu filters by school.
 */
package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.MicroLessonListActivity;
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.SpecialListActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoIndexActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 2: "查看全部" opens the full list of its group, with its grade, subject (and school) filters. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class VideoListsTest extends VideoCase {

    @Test
    public void specialAndVideoListsFollowTheirSourceAndSubject() {
        HomeActivity home = VideoJobs.videoTab();
        VideoJobs.viewAll(home, "学而思");
        SpecialListActivity specials = Harness.next(home, VideoJobs.WAIT);
        // assertEquals on the class rules out any subclass, so this group must open the plain
        // special list.
        assertEquals(SpecialListActivity.class, specials.getClass());
        VideoJobs.waitShows(specials, "英语语法专题");
        // 初中英语时态精讲 shows on the home page but is not among 学而思's specials, which proves the list
        // is filtered to its source.
        assertFalse(Harness.shows(specials, "初中英语时态精讲"));
        VideoJobs.clickRow(specials, "英语语法专题");
        Intent detail = Harness.started();
        assertEquals(SpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 39 is the seed's id for 英语语法专题, read under the key exposed by the activity's companion.
        assertEquals(39, detail.getIntExtra(SpecialDetailActivity.Companion.getIdKey(), 0));

        // The tap goes to the home activity's views directly, so the special list started above is
        // not closed first.
        VideoJobs.viewAll(home, "最新视频");
        VideoListActivity videos = Harness.next(home, VideoJobs.WAIT);
        VideoJobs.waitShows(videos, "一般过去时");
        assertTrue(Harness.shows(videos, "一般现在时"));
        Harness.click(videos.findViewById(R.id.subject_container));
        View dialog = Harness.dialog(videos, "Select Subject");
        Harness.click(Harness.textView(dialog, "数学"));
        Harness.click(dialog.findViewById(R.id.ok));
        // After the maths filter, the test waits for a maths video and then checks that the
        // English one is gone.
        VideoJobs.waitShows(videos, "有理数的加法");
        assertFalse(Harness.shows(videos, "一般现在时"));
        VideoJobs.clickRow(videos, "有理数的加法");
        // 5003 is the seed's id for 有理数的加法.
        assertEquals(5003, Harness.started().getIntExtra(VideoDetailActivity.videoIdKey, 0));
    }

    @Test
    public void schoolVideosListFiltersBySchool() {
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.material));
        Harness.click(home.findViewById(R.id.school_videos));
        VideoIndexActivity index = Harness.next(home, VideoJobs.WAIT);
        VideoJobs.waitShows(index, "完形填空方法");
        VideoJobs.viewAll(index, "名校视频");
        MicroLessonListActivity list = Harness.next(index, VideoJobs.WAIT);
        VideoJobs.waitShows(list, "阅读理解技巧");
        // Before any school is chosen, the list holds the videos of more than one school.
        assertTrue(Harness.shows(list, "完形填空方法"));
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.zz39, 0);
        assertEquals("示例学校甲", ((Toolbar) list.findViewById(R.id.toolbar)).getSubtitle().toString());
        // the list is emptied before the school's page comes: wait for that page
        Harness.waitFor("the school's videos only", () -> !Harness.shows(list, "完形填空方法")
                && Harness.shows(list, "阅读理解技巧"), VideoJobs.WAIT);
    }
}
