package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 5: a topic (special) from the video home, with its videos, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class SpecialDetailTest {

    @Before
    public void setUp() throws Exception {
        VideoJobs.reset();
    }

    @After
    public void tearDown() {
        VideoJobs.closeAll();
    }

    @Test
    public void aSpecialOfTheVideoHomeListsItsVideos() {
        HomeActivity home = VideoJobs.videoTab();
        VideoJobs.clickRow(home, "初中英语时态精讲");
        SpecialDetailActivity special = Harness.next(home, VideoJobs.WAIT);
        VideoJobs.waitShows(special, "一般过去时");
        assertTrue(VideoJobs.shows(special, "一般现在时"));
        assertEquals("2", VideoJobs.textView(special.findViewById(R.id.count), "2").getText().toString());
        VideoJobs.clickRow(special, "一般过去时");
        Intent video = VideoJobs.started();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(5002, video.getIntExtra(VideoDetailActivity.videoIdKey, 0));
    }
}
