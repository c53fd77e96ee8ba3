/*
 * Tests of how VideoDetailActivity gates playback on the VIP product. The class does not extend
 * VideoCase: each test calls VideoJobs.reset itself so it can grant a product to the returned
 * store before opening the screen. play() opens 一般现在时 from the video tab, waits until the detail
 * container shows, then taps the thumbnail to start the player. watch() moves the paused main
 * looper's clock forward, so the playback timers fire without real waiting.
 */
package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.pelmetor.wplayer.PlayerControlView;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;

/** Job 4: watching a video; without the VIP product (1) only a minute, with no drag or seek; a member watches it all. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class VideoDetailTest {

    @After
    public void tearDown() {
        // Screens are closed here because this class does not inherit VideoCase's teardown.
        Harness.closeAll();
    }

    /** lihua opens 一般现在时 from the video home and taps its picture to play it. */
    private static VideoDetailActivity play() {
        HomeActivity home = VideoJobs.videoTab();
        VideoJobs.clickRow(home, "一般现在时");
        VideoDetailActivity detail = Harness.next(home, VideoJobs.WAIT);
        // The thumbnail is tapped only once the loaded detail has made its container visible.
        Harness.waitFor("the video", () -> detail.findViewById(R.id.detail_container).getVisibility() == View.VISIBLE, VideoJobs.WAIT);
        Harness.click(detail.findViewById(R.id.thumbnail));
        return detail;
    }

    private static void watch(long seconds) {
        // idleFor runs every main-looper task due within the span and moves the clock forward. So
        // watch(59) then watch(2) reach 61 seconds of playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aNonMemberWatchesAMinuteThenIsOfferedTheVip() throws Exception {
        VideoJobs.reset();
        VideoDetailActivity detail = play();
        VideoView player = detail.findViewById(R.id.player);
        PlayerControlView controls = (PlayerControlView) player.getVideoControls();
        assertTrue(player.isPlaying());
        // Without the VIP product, drag and the seek bar are off, so the one-minute limit cannot
        // be skipped past.
        assertFalse(controls.isEnableDrag());
        assertFalse(controls.isEnableSeekBar());
        // At 59 seconds the trial minute is not yet over: the player keeps playing and the buy
        // container stays GONE. Two more seconds pass 60, which stops playback and shows the
        // container.
        watch(59);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.vip_buy_container).getVisibility());
        watch(2);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vip_buy_container).getVisibility());
        Harness.click(detail.findViewById(R.id.vip_buy_container));
        assertEquals(ProductsActivity.class.getName(), Harness.started().getComponent().getClassName());

        // a related video opens its own detail
        VideoJobs.clickRow(detail, "一般过去时");
        assertEquals(5002, Harness.started().getIntExtra(VideoDetailActivity.videoIdKey, 0));
    }

    @Test
    public void aMemberWatchesTheWholeVideo() throws Exception {
        Store store = VideoJobs.reset();
        // The second argument is the product, so this grants product 1, the VIP, before the screen
        // opens.
        store.grantProduct(1, 1);
        VideoDetailActivity detail = play();
        VideoView player = detail.findViewById(R.id.player);
        PlayerControlView controls = (PlayerControlView) player.getVideoControls();
        assertEquals(View.GONE, detail.findViewById(R.id.vip_tip_container).getVisibility());
        assertTrue(controls.isEnableDrag());
        assertTrue(controls.isEnableSeekBar());
        // Twice the non-member minute goes by and the player is still playing.
        watch(120);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.vip_buy_container).getVisibility());
    }
}
