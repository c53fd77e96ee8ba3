/*
 * Checks how the app starts with nobody signed in. The application is the manifest's App and is
 * also the bridge's context, and the launcher intent names the splash. The splash then finishes
 * after starting login, which shows the login button and hides the admin one.
 */
package com.welmerel.smartclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welmerel.component.ComponentLocator;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The app's start: the manifest's App sets the app up, and with no token the splash hands over to login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the stub school server or resets it to its seed, and points the app at it through
        // a system property.
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the splash asks for, as a user would.
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
    }

    @Test
    public void withoutTokenSplashOpensLogin() {
        assertTrue(app instanceof App);
        assertSame(app, ComponentLocator.getComponent().getBridge().getContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Waits up to ten seconds for the splash to start another activity, then builds that
        // activity.
        Activity login = Harness.next(splash, 10_000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.log_in).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_by_admin).getVisibility());
    }
}
