/*
 * Checks both ways a session ends: the settings log-out after its confirm prompt, and a forced
 * log-out when the server answers 401 to an expired token. setUp signs in as lihua, opens settings
 * from the me tab, and also stores a reading-module token. assertLoggedOut then checks that login
 * starts a fresh task. It also checks that the app's user, its token and the reading module's
 * token are all cleared.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.syrorio.raz.api.tools.UserOauthManager;
import com.syrorio.raz.auth.AuthStore;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.SnowlandManager;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SettingActivity;
import com.welmerel.smartclass.ui.presenter.activity.UpdatePasswordActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;

/** Job 8: log out from the settings, and the forced log-out when the server answers 401. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest {

    /**
     * Its clock field sets the server's idea of now; the second test moves it forward so tokens
     * expire.
     */
    private Store store;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        store = Harness.server().store();
        // Signs in as lihua, then opens settings from the me tab.
        settings = Accounts.openFromMe(Accounts.signedIn("lihua", "Spring2024"), R.id.settings);
        assertTrue(settings instanceof SettingActivity);
        // signed in to the reading module too, its token stored as its login stores it
        readingStore().saveToken("reading-token", "Bearer", 3600, System.currentTimeMillis());
    }

    /** The store the reading module's sign-in keeps its token in (set up as the module sets itself up). */
    private static AuthStore readingStore() {
        // Initialises the manager before its oauth manager is asked for.
        SnowlandManager.INSTANCE.init2();
        try {
            // config is a private field of UserOauthManager, so it is read by reflection and cast
            // to AuthStore. A missing field fails the test through the AssertionError below.
            Field config = UserOauthManager.class.getDeclaredField("config");
            config.setAccessible(true);
            return (AuthStore) config.get(SnowlandManager.INSTANCE.getOauthManager());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The session is gone everywhere the app kept it, and login is the only screen left. */
    private void assertLoggedOut(Activity login) {
        assertTrue(login instanceof LoginActivity);
        // Masking with the union of both flags ignores any other flags and requires both of these
        // to be set.
        int clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(clearTask, login.getIntent().getFlags() & clearTask);
        // Clearing runs asynchronously, so this polls until both the app user and the reading
        // token are gone.
        Harness.waitFor("the local session to be cleared", () -> UserDaoProvider.getUserDao().getAppUser() == null
                && SnowlandManager.INSTANCE.getOauthManager().getUserToken().isEmpty(), Accounts.WAIT);
        assertNull(AuthDaoProvider.getAuthDao().getToken());
    }

    @Test
    public void logOutFromTheSettings() {

        Accounts.tap(settings, R.id.logout);
        // Prompt is the tag of the confirm dialog; tapping its ok button confirms the log-out.
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("Prompt");
        Harness.click(prompt.getDialog().findViewById(R.id.ok));

        assertLoggedOut(Harness.next(settings, Accounts.WAIT));
    }

    @Test
    public void anExpiredTokenLogsOut() {
        Accounts.tap(settings, R.id.reset_password);
        Activity update = Harness.next(settings, Accounts.WAIT);
        assertTrue(update instanceof UpdatePasswordActivity);
        // Puts the server clock 7201 s ahead, so the token just issued counts as expired and the
        // password change gets a 401.
        store.clock = () -> System.currentTimeMillis() + 7201_000L;

        Accounts.type(update, R.id.old_password, "Spring2024");
        Accounts.type(update, R.id.new_password, "Autumn2026");
        Accounts.type(update, R.id.confirm_new_password, "Autumn2026");
        Accounts.tap(update, R.id.finish);

        // The 401 alone must bring the user back to login with everything cleared.
        assertLoggedOut(Harness.next(update, Accounts.WAIT));
        // Restores the clock. The old password still working proves the refused change never took
        // effect.
        store.clock = System::currentTimeMillis;
        assertTrue(Accounts.canLogIn("lihua", "Spring2024"));
    }
}
