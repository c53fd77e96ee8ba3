package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welmerel.component.AppDirs;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.SettingActivity;
import com.welmerel.smartclass.ui.presenter.activity.UpdateActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10 from the settings: check for updates, clear the cache. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {

    private Activity settings;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        settings = Accounts.openFromMe(Accounts.signedIn("lihua", "Spring2024"), R.id.settings);
        assertTrue(settings instanceof SettingActivity);
    }

    /**
     * The update check is Bugly's Beta: the app was set up with no Bugly app id and Tencent is not
     * reachable here, so the check is handed to Beta's own worker and the screen shows nothing more.
     */
    @Test
    public void checkForUpdates() {
        Accounts.tap(settings, R.id.check_update);
        Activity update = Harness.next(settings, Accounts.WAIT);
        assertTrue(update instanceof UpdateActivity);
        assertEquals("1.5.8.1", ((TextView) update.findViewById(R.id.version)).getText().toString());

        // Toasts are cleared first, so assertNull sees only what the check shows and not a toast
        // from signing in.
        ShadowToast.reset();
        Accounts.tap(update, R.id.check_update);
        // This gives two seconds of main-looper time, with the looper paused, for any toast,
        // dialog or new screen the check might post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(Harness.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(update).getNextStartedActivity());
        assertFalse(update.isFinishing());
    }

    @Test
    public void clearTheCache() throws Exception {
        // what the app keeps in its cache folders: a downloaded document, a chat picture
        File document = new File(AppServices.getDocCache().getDirectory(), "6052adbe1567eec9b67f68ec33ea1fb7.0");
        // Only the files' presence matters: the test checks that they go, not what they hold.
        Files.write(document.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        File picture = new File(AppDirs.INSTANCE.getCacheSubDir("chat/image"), "1700000000000");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        Accounts.tap(settings, R.id.clear_cache);
        // Waiting for the whole cache folder to vanish covers both subfolders written above.
        Harness.waitFor("the cache to be cleared", () -> !AppDirs.INSTANCE.getCacheDir().exists(), Accounts.WAIT);

        assertFalse(document.exists());
        assertFalse(picture.exists());
        // the folders come back when the app keeps something again
        assertTrue(AppServices.getDocCache().getDirectory().isDirectory());
    }
}
