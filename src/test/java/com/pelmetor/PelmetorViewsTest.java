package com.pelmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelmetor.tex.Graphics2D;
import com.pelmetor.tex.LaTeX;
import com.pelmetor.tex.TeXRender;
import com.pelmetor.widget.FloatAudioPlayerView;
import com.pelmetor.wplayer.PlayerControlView;
import com.pelmetor.wplayer.WePlayerView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PelmetorViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formulaIsTypesetAndDrawn() {
        // The typesetter is set up with the context before any parse.
        LaTeX.instance().init(context);
        // A room of 1000 is wide enough that the formula keeps its size of 40.
        TeXRender render = LaTeX.instance().parse("$x^2+\\frac{1}{2}$", 1000, 40f, 4f, Color.BLACK);
        assertTrue(render.getWidth() > 0);
        // For this formula the height must exceed the depth.
        assertTrue(render.getHeight() > render.getDepth());
        assertEquals(40f, render.getTextSize(), 0.01f);
        // 2 px of margin on each side, matching the draw at (2, 2).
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
        // Runs the posted work so the video is prepared before it is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(video.isPlaying());
        video.start();
        video.seekTo(5000);
        assertTrue(video.isPlaying());
        // Checked with >= since playback may have moved past the seek point.
        assertTrue(video.getCurrentPosition() >= 5000);
        video.pause();
        assertFalse(video.isPlaying());
        controls.setTitle("title");
        // The title lands in the view with id title in the controls layout.
        assertEquals("title", ((TextView) controls.findViewById(com.pelmetor.wplayer.R.id.title)).getText().toString());
    }

    @Test
    public void wePlayerViewReportsLoadingToItsControls() {
        WePlayerView video = new WePlayerView(context, null);
        PlayerControlView controls = new PlayerControlView(context);
        video.setControls(controls);
        View loading = controls.findViewById(com.pelmetor.wplayer.R.id.video_loading);
        video.setVideoURI(Uri.parse("file:///sdcard/a.mp4"));
        // Loading shows as soon as a uri is set, before the looper runs, and is gone once
        // preparing ends.
        assertEquals(View.VISIBLE, loading.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());
        video.start();
        assertTrue(video.isPlaying());
        video.release();
        // After release the player no longer reports playing.
        assertFalse(video.isPlaying());
    }

    @Test
    public void floatAudioPlayerInflates() {
        FloatAudioPlayerView view = new FloatAudioPlayerView(context);
        View seeker = view.findViewById(com.pelmetor.widget.R.id.seeker);
        // Inflation must give the seeker view.
        assertNotNull(seeker);
    }
}
