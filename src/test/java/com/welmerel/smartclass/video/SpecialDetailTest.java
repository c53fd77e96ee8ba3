/*
 * One end-to-end test of a special. It logs in, taps the first page of the course tab's banner
 * flipper and waits for SpecialDetailActivity. It checks the video count, then draws the
 * collapsing toolbar into a bitmap to check that the expanded title keeps clear of the grade line.
 * Last, it taps a video row and checks the intent that gets started. GraphicsMode NATIVE is set so
 * that drawing yields real pixels to inspect.
 */
package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 5: a topic (special) from the course tab's banner, with its title over its line and its videos, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class SpecialDetailTest extends VideoCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCourseTabsBannerOpensItsSpecialWithItsVideos() {
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        // The banner's pages are the flipper's direct children, so child 0 is the first page.
        Harness.click(((ViewGroup) home.findViewById(R.id.flipper)).getChildAt(0));
        SpecialDetailActivity special = Harness.next(home, VideoJobs.WAIT);
        VideoJobs.waitShows(special, "一般过去时");
        // The seed's special holds one video, so its count reads "1".
        assertEquals("1", ((TextView) special.findViewById(R.id.count)).getText().toString());
        // the expanded title (white, over the cover) leaves the line of grade, subject and count below it clear
        View bar = special.findViewById(R.id.collapsing_toolbar);
        View line = (View) special.findViewById(R.id.grade).getParent();
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The scan covers the line's content rows and the columns from its right edge to the bar's
        // edge, which is where a long white title would spill over the line.
        for (int y = line.getTop() + line.getPaddingTop(); y < line.getBottom() - line.getPaddingBottom(); y++) {
            for (int x = line.getRight(); x < bar.getWidth(); x++) {
                int pixel = drawn.getPixel(x, y);
                // A pixel fails when its channel sum reaches 3 * 0xD0 = 624. Pure white sums to
                // 765 and fails, while the cover or the line's text stays below the limit.
                assertTrue("the title at " + x + "," + y, Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 3 * 0xD0);
            }
        }
        VideoJobs.clickRow(special, "一般过去时");
        Intent video = Harness.started();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // 5002 is the id the seed gives 一般过去时. The default 0 would mean the intent carried no id.
        assertEquals(5002, video.getIntExtra(VideoDetailActivity.videoIdKey, 0));
    }
}
