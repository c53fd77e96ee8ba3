package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 5: a topic (special) from the course tab's banner, with its videos, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class SpecialDetailTest extends VideoCase {

    @Test
    public void theCourseTabsBannerOpensItsSpecialWithItsVideos() {
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        Harness.click(((ViewGroup) home.findViewById(R.id.flipper)).getChildAt(0));
        SpecialDetailActivity special = Harness.next(home, VideoJobs.WAIT);
        VideoJobs.waitShows(special, "一般过去时");
        assertEquals("1", ((TextView) special.findViewById(R.id.count)).getText().toString());
        VideoJobs.clickRow(special, "一般过去时");
        Intent video = Harness.started();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(5002, video.getIntExtra(VideoDetailActivity.videoIdKey, 0));
    }
}
