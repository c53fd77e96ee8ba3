package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.XuekeVideoDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.XuekeVideoIndexActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * Job 7: the Xueke videos (product 3). Nothing in the app opens the index: Android starts it by its manifest entry,
 * as the test does. Without product 3 a video plays its trial, a few times in all; with it, the whole video.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class XuekeVideoTest {

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    /** lihua, logged in, has Android start the Xueke index. */
    private static XuekeVideoIndexActivity index() {
        Harness.logIn("lihua", "Spring2024");
        // Built from an explicit intent, as Android would from the manifest entry. setup() runs
        // create, start and resume.
        XuekeVideoIndexActivity index = Robolectric.buildActivity(XuekeVideoIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XuekeVideoIndexActivity.class)).setup().get();
        VideoJobs.waitShows(index, "光的折射");
        return index;
    }

    /** Opens the video from the index and waits for the screen's answer. */
    private static XuekeVideoDetailActivity open(XuekeVideoIndexActivity index, String title) {
        VideoJobs.clickRow(index, title);
        XuekeVideoDetailActivity detail = Harness.next(index, VideoJobs.WAIT);
        // Lets the detail's requests answer before the test reads the tip, player or toast.
        Harness.settle(500);
        return detail;
    }

    /** What the player was given to play; null when nothing. */
    private static Uri source(XuekeVideoDetailActivity detail) throws Exception {
        // Reads the library's private field by name. Renaming that field breaks this with
        // NoSuchFieldException.
        Field uri = VideoView.class.getDeclaredField("videoUri");
        uri.setAccessible(true);
        return (Uri) uri.get(detail.findViewById(R.id.player));
    }

    private static String tip(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.vip_tip)).getText().toString();
    }

    @Test
    public void withoutTheProductATrialPlaysUntilTheTrialsRunOut() throws Exception {
        VideoJobs.reset();
        XuekeVideoIndexActivity index = index();
        // The bar only shows once the ownership answer has come.
        Harness.waitFor("the ownership", () -> index.findViewById(R.id.vip_tip_container).isShown(), VideoJobs.WAIT);
        assertEquals("开通会员，观看完整视频", tip(index));

        // Two trials are granted. Each plays the trial file and offers the purchase.
        for (int trial = 0; trial < 2; trial++) {
            XuekeVideoDetailActivity detail = open(index, "一元二次方程的解法");
            Harness.waitFor("the trial", () -> "正在试看，购买后观看完整视频".equals(tip(detail)), VideoJobs.WAIT);
            assertTrue(source(detail).toString().endsWith("/files/equation.mp4"));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.buy).getVisibility());
        }
        // the server refuses a third trial; the app tells of a failed request and plays nothing
        XuekeVideoDetailActivity detail = open(index, "光的折射");
        Harness.waitFor("the refusal", () -> "网络连接失败，请重试".equals(Harness.lastToast()), VideoJobs.WAIT);
        // A refused trial gives the player no source at all.
        assertNull(source(detail));
        Harness.click(index.findViewById(R.id.vip_tip));
        assertEquals(ProductsActivity.class.getName(), Harness.started().getComponent().getClassName());
    }

    @Test
    public void withTheProductTheWholeVideoPlaysAndAPlayIsCounted() throws Exception {
        Store store = VideoJobs.reset();
        // Grants product 3, the Xueke product, so the index reports ten plays left.
        store.grantProduct(1, 3);
        XuekeVideoIndexActivity index = index();
        Harness.waitFor("the ownership", () -> "已开通，剩余观看次数：10".equals(tip(index)), VideoJobs.WAIT);
        XuekeVideoDetailActivity detail = open(index, "光的折射");
        // The first open still shows 10. Only the second open shows one play less.
        Harness.waitFor("the whole video", () -> "已开通，剩余观看次数：10".equals(tip(detail)), VideoJobs.WAIT);
        // A product holder gets the full file, not the trial file, and no buy button.
        assertTrue(source(detail).toString().endsWith("/files/spring.mp4"));
        assertEquals(View.GONE, detail.findViewById(R.id.buy).getVisibility());
        XuekeVideoDetailActivity again = open(index, "光的折射");
        Harness.waitFor("a play less", () -> "已开通，剩余观看次数：9".equals(tip(again)), VideoJobs.WAIT);
    }
}
