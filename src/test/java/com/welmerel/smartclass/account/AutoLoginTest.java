package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.api.AuthApi;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 1: at the start a stored token is refreshed and the user loaded; a refused refresh goes to login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoLoginTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Accounts.PERMISSIONS);
        UserDaoProvider.getUserDao().clearSession();
    }

    private Activity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void storedTokenIsRefreshedAndHomeOpens() throws Exception {
        AccessToken stored = Accounts.token("lihua", "Spring2024");
        AuthDaoProvider.getAuthDao().setToken(stored);

        Activity splash = startApp();
        Activity home = Harness.next(splash, 10_000);

        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());
        AccessToken now = AuthDaoProvider.getAuthDao().getToken();
        assertNotEquals(stored.getRefreshToken(), now.getRefreshToken());
        assertEquals("lihua", UserDaoProvider.getUserDao().getAppUser().getUsername());
        assertEquals("实验中学", UserDaoProvider.getUserDao().getAppUser().getSchool().getName());
    }

    @Test
    public void refusedRefreshClearsTokenAndOpensLogin() throws Exception {
        AccessToken stored = Accounts.token("lihua", "Spring2024");
        // the server has forgotten this pair (another refresh used it up)
        AuthApiProvider.getAuthApi().refreshToken("refresh_token", "smartclass-pad", stored.getRefreshToken(), "").toBlocking().first();
        AuthDaoProvider.getAuthDao().setToken(stored);

        Activity login = Harness.next(startApp(), 10_000);

        assertTrue(login instanceof LoginActivity);
        assertNull(AuthDaoProvider.getAuthDao().getToken());
    }
}
