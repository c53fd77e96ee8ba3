/*
 * Drives the login form of a freshly reset app. A good login stores the server's token, the user
 * and the password, and opens home. A weak password opens the password screen above home. A wrong
 * password or an empty field keeps the form. logIn types both fields and taps the button. The
 * tests then inspect the next screen, the stored session, the last toast and the activities
 * started through the shadow application.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import retrofit2.adapter.rxjava.Result;

/** Job 2: log in on the login screen; the wrong password, an empty field and a weak password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    /**
     * Kept so the tests can ask Robolectric which activities the app started.
     */
    private Application app;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        app = Accounts.reset();
        login = Accounts.launch();
        // With nobody signed in, the splash hands over to the login form.
        assertTrue(login instanceof LoginActivity);
    }

    /**
     * Fills both fields as a user would, then taps; the server's answer arrives asynchronously.
     */
    private void logIn(String username, String password) {
        Accounts.type(login, R.id.phone, username);
        Accounts.type(login, R.id.pwd, password);
        Accounts.tap(login, R.id.log_in);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void logInStoresTokenAndUserAndOpensHome() {
        logIn("lihua", "Spring2024");

        assertTrue(Harness.next(login, Accounts.WAIT) instanceof HomeActivity);
        assertTrue(login.isFinishing());
        assertEquals("lihua", UserDaoProvider.getUserDao().getAppUser().getUsername());
        // Reads the password the app kept in its preferences; the default is empty if the key is
        // absent.
        assertEquals("Spring2024", AppServices.getPreferences().getString("user.password", ""));
        // the stored token is the server's: it fetches this user
        Result<AppUser> me = (Result<AppUser>) UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi(), null, 1, null).toBlocking().first();
        assertEquals(1, me.response().body().getId());
        // No further activity start is pending after home.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weakPasswordAsksForANewOne() {
        logIn("wangfang", "123456");

        // the password screen opens over home
        Activity update = Harness.next(login, Accounts.WAIT);
        assertTrue(update instanceof UpdatePasswordActivity);
        // The extra is true, so the password screen lets the user go back; the default is false if
        // the extra is missing.
        assertTrue(update.getIntent().getBooleanExtra("key_allow_back", false));
        // Home was started as well as the password screen that Harness.next returned, so home lies
        // beneath it.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("系统检测到你的密码安全级别过低，安全起见，请修改", Harness.lastToast());
    }

    @Test
    public void wrongPasswordOrEmptyFieldKeepsTheLoginScreen() {
        logIn("lihua", "spring2024");
        // The server's refusal arrives asynchronously, so the test waits for any toast first.
        Harness.waitFor("the refusal", () -> Harness.lastToast() != null, Accounts.WAIT);
        // the app's error handler names every refused call the same way
        assertEquals("网络连接失败，请重试", Harness.lastToast());
        // No token was stored for the refused login.
        assertNull(AuthDaoProvider.getAuthDao().getToken());
        assertFalse(login.isFinishing());

        logIn("lihua", "");
        // An empty password is refused on the device at once, so the toast is checked without
        // waiting and nothing is started.
        assertEquals("用户名和密码不能为空", Harness.lastToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
