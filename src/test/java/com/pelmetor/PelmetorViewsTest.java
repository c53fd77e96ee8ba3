/*
 * Exercises four kinds of view under Robolectric. A LaTeX formula is parsed into a TeXRender,
 * measured and drawn onto a bitmap through Graphics2D. Two video views are driven through start,
 * seek, pause and release while their attached PlayerControlView is checked. A floating audio
 * player is loaded, prepared and checked for its timer and the states it reports. Every test
 * builds its views on the one application context held in a field, and uses ShadowLooper to run
 * queued main-thread work before checking any state that depends on preparation.
 */
package com.pelmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelmetor.tex.Graphics2D;
import com.pelmetor.tex.LaTeX;
import com.pelmetor.tex.TeXRender;
import com.pelmetor.toolkit.PlaybackCallback;
import com.pelmetor.widget.FloatAudioPlayerView;
import com.pelmetor.wplayer.PlayerControlView;
import com.pelmetor.wplayer.WePlayerView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PelmetorViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formulaIsTypesetAndDrawn() {
        // The shared LaTeX instance is initialised with the context before either parse below.
        LaTeX.instance().init(context);
        TeXRender render = LaTeX.instance().parse("$x^2+\\frac{1}{2}$", 1000, 40f, 4f, Color.BLACK);
        assertTrue(render.getWidth() > 0);
        assertTrue(render.getHeight() > render.getDepth());
        // With room of 1000 the formula fits, so the requested size of 40 comes back unchanged;
        // the parse with room of 20 below shows the opposite case.
        assertEquals(40f, render.getTextSize(), 0.01f);
        // The bitmap is 4 pixels larger each way and drawing starts at (2, 2), which leaves a
        // 2-pixel margin on every side; the test only requires drawing to complete.
        Bitmap bitmap = Bitmap.createBitmap(render.getWidth() + 4, render.getHeight() + 4, Bitmap.Config.ARGB_8888);
        Graphics2D g = new Graphics2D();
        g.setCanvas(new Canvas(bitmap));
        render.draw(g, 2, 2);
        // a formula too wide for its room is set smaller
        TeXRender narrow = LaTeX.instance().parse("$$x^2+y^2+z^2=1$$", 20, 40f, 4f, Color.BLACK);
        assertTrue(narrow.getTextSize() < 40f);
    }

    @Test
    public void playerControlsFollowTheStandInPlayer() {
        VideoView video = new VideoView(context, null);
        PlayerControlView controls = new PlayerControlView(context);
        video.setControls(controls);
        video.setVideoURI(Uri.parse("file:///sdcard/a.mp4"));
        // Runs the main-thread work queued by setting the source, so the checks that follow see
        // the player after preparation; it is still not playing until start is called.
        ShadowLooper.idleMainLooper();
        assertFalse(video.isPlaying());
        video.start();
        // Seeking to 5000 ms after starting must leave the position at or past 5000 with playback
        // still running.
        video.seekTo(5000);
        assertTrue(video.isPlaying());
        assertTrue(video.getCurrentPosition() >= 5000);
        video.pause();
        assertFalse(video.isPlaying());
        controls.setTitle("title");
        assertEquals("title", ((TextView) controls.findViewById(com.pelmetor.wplayer.R.id.title)).getText().toString());
    }

    @Test
    public void wePlayerViewReportsLoadingToItsControls() {
        WePlayerView video = new WePlayerView(context, null);
        PlayerControlView controls = new PlayerControlView(context);
        video.setControls(controls);
        View loading = controls.findViewById(com.pelmetor.wplayer.R.id.video_loading);
        video.setVideoURI(Uri.parse("file:///sdcard/a.mp4"));
        // Straight after the source is set, before any queued main-thread work runs, the controls
        // already show their loading view.
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper();
        // Once the queued work has run, the loading view is GONE, not merely invisible.
        assertEquals(View.GONE, loading.getVisibility());
        video.start();
        assertTrue(video.isPlaying());
        video.release();
        assertFalse(video.isPlaying());
    }

    @Test
    public void floatAudioPlayerReportsPlayingOncePrepared() {
        String url = "file:///sdcard/a.mp3";
        // Robolectric's media player needs info registered for the source: a duration of 125000 ms
        // and a preparation delay of 0, so preparation can finish on the next looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
        FloatAudioPlayerView view = new FloatAudioPlayerView(context);
        List<String> states = new ArrayList<>();
        // Each callback appends its name, so the list keeps the order in which the view reported
        // states; onInfo returns true.
        view.setOnPlayerStatusChangeListener(new PlaybackCallback() {
            @Override public void onStarted() { states.add("started"); }
            @Override public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) { states.add("info"); return true; }
            @Override public void onPaused() { states.add("paused"); }
            @Override public void onStopped() { states.add("stopped"); }
        });
        view.load(url);
        ShadowLooper.idleMainLooper();
        // 125000 ms is 125 s, which is 2 minutes 5 seconds, so the timer shows the total as
        // /02:05.
        assertEquals("/02:05", ((TextView) view.findViewById(com.pelmetor.widget.R.id.timer)).getText().toString());
        // playback has begun: the last state heard is started, and none is paused
        assertEquals("started", states.get(states.size() - 1));
        assertFalse(states.contains("paused"));
    }

    @Test
    public void floatAudioPlayerInflates() {
        // Constructing the view inflates its layout; finding the seeker shows the inflated layout
        // holds it.
        FloatAudioPlayerView view = new FloatAudioPlayerView(context);
        View seeker = view.findViewById(com.pelmetor.widget.R.id.seeker);
        assertNotNull(seeker);
    }
}
