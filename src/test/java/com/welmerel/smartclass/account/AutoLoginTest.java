/*
 * Checks what the app does at launch when a token is already stored. A valid token leads to the
 * home screen with a new refresh token and the user loaded. A refresh token the server no longer
 * knows leads to the login form with the token cleared. Each test resets the server and both local
 * stores, stores a token got the way the app's login gets it, then launches from the splash and
 * inspects the screen it hands over to.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 1: at the start a stored token is refreshed and the user loaded; a refused refresh goes to login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoLoginTest {

    @Before
    public void setUp() throws Exception {
        // Resets the server, permissions and both local stores, so each test starts with nobody
        // signed in and its own fresh token pair.
        Accounts.reset();
    }

    @Test
    public void storedTokenIsRefreshedAndHomeOpens() {
        AccessToken stored = Accounts.token("lihua", "Spring2024");
        AuthDaoProvider.getAuthDao().setToken(stored);

        Activity home = Accounts.launch();

        assertTrue(home instanceof HomeActivity);
        // A different refresh token proves the launch really traded the stored pair in rather than
        // reusing it.
        assertNotEquals(stored.getRefreshToken(), AuthDaoProvider.getAuthDao().getToken().getRefreshToken());
        AppUser user = UserDaoProvider.getUserDao().getAppUser();
        assertEquals("lihua", user.getUsername());
        assertEquals("实验中学", user.getSchool().getName());
        assertEquals("七年级(1)班", user.getKlass());
        assertTrue(user.isToB());
    }

    @Test
    public void refusedRefreshClearsTokenAndOpensLogin() {
        AccessToken stored = Accounts.token("lihua", "Spring2024");
        // the pair was traded in elsewhere, so the server no longer knows its refresh token
        AuthApiProvider.getAuthApi().refreshToken("refresh_token", "smartclass-pad", stored.getRefreshToken(), "").toBlocking().first();
        // Stored only after the pair was used up, so the refresh at launch is the one that fails.
        AuthDaoProvider.getAuthDao().setToken(stored);

        Activity login = Accounts.launch();

        assertTrue(login instanceof LoginActivity);
        // The null token shows the refused refresh wiped the stored pair, so it is not retried on
        // a later launch.
        assertNull(AuthDaoProvider.getAuthDao().getToken());
        assertEquals("登录失败，请重试", Harness.lastToast());
    }
}
