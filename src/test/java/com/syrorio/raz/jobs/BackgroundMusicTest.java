/*
 * Starts BackgroundMusicService through Robolectric's ServiceController with a state 1 intent
 * naming a raw track, and checks the media player by reading the service's private field. It then
 * sends a state 2 intent to the same controller and destroys the service. Reusing one controller
 * keeps both commands on one service instance. The player reference taken before the stop is the
 * one checked afterwards.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;

import com.syrorio.raz.R;
import com.syrorio.raz.ui.service.BackgroundMusicService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

/** The module's background music, started by intent as Android starts it: state 1 plays the track, 2 stops it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackgroundMusicTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    private static MediaPlayer player(BackgroundMusicService service) throws ReflectiveOperationException {
        // getDeclaredField looks only at fields declared on BackgroundMusicService itself; a
        // renamed field fails the test with NoSuchFieldException.
        Field field = BackgroundMusicService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(service);
    }

    @Test
    public void theTrackPlaysLoopingUntilStopped() throws ReflectiveOperationException {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), BackgroundMusicService.class)
                .putExtra("state", 1).putExtra("temResId", R.raw.curtainsopen);
        ServiceController<BackgroundMusicService> controller = Robolectric.buildService(BackgroundMusicService.class, play)
                .create().startCommand(0, 1);
        MediaPlayer player = player(controller.get());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // withIntent swaps the intent the controller delivers; start id 2 follows the first
        // command's 1.
        controller.withIntent(new Intent(play).putExtra("state", 2)).startCommand(0, 2);
        assertFalse(player.isPlaying());
        controller.destroy();
        assertNull(player(controller.get()));
    }
}
