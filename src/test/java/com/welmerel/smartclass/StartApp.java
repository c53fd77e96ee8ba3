package com.welmerel.smartclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * README's start command (not part of the test run): starts the app from its launcher activity with the
 * school server stand-in, as a user who grants the permissions, and saves a picture of every screen it
 * shows under target/screens/ (the splash, then the login form).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, so this follows whatever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        int n = 1;
        // The number goes first in each file name, so the pictures sort in the order shown, e.g.
        // "1-SplashActivity".
        System.out.println("screen: " + Harness.screenshot(screen, n++ + "-" + screen.getClass().getSimpleName()));
        // Runs until a screen hands over to no other one within the 10_000 wait.
        while (true) {
            try {
                // An AssertionError here means no next screen came, and it ends the run.
                screen = Harness.next(screen, 10_000);
            } catch (AssertionError noMoreScreens) {
                break;
            }
            System.out.println("screen: " + Harness.screenshot(screen, n++ + "-" + screen.getClass().getSimpleName()));
        }
    }
}
