/*
 * Drives the password-change screen reached from the settings the way a user does. Each test signs
 * lihua in with Spring2024, opens the settings from the Me page, taps reset_password and fills the
 * form through submit. One test checks that a valid change is confirmed by a toast and swaps which
 * password logs in. The other checks that an empty new password, mismatched new passwords and a
 * wrong old password each leave the screen open and the old password working.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.SettingActivity;
import com.welmerel.smartclass.ui.presenter.activity.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Job 5: change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdatePasswordTest {

    /**
     * The password screen under test, opened anew by setUp before each test.
     */
    private Activity update;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        Activity settings = Accounts.openFromMe(Accounts.signedIn("lihua", "Spring2024"), R.id.settings);
        assertTrue(settings instanceof SettingActivity);
        Accounts.tap(settings, R.id.reset_password);
        // The instanceof check below is what proves the reset_password tap opened the password
        // screen rather than some other activity.
        update = Harness.next(settings, Accounts.WAIT);
        assertTrue(update instanceof UpdatePasswordActivity);
    }

    /**
     * Types the old, new and confirm fields in that order, then taps finish, so every form check
     * in the tests is triggered by the finish tap.
     */
    private void submit(String old, String password, String again) {
        Accounts.type(update, R.id.old_password, old);
        Accounts.type(update, R.id.new_password, password);
        Accounts.type(update, R.id.confirm_new_password, again);
        Accounts.tap(update, R.id.finish);
    }

    @Test
    public void changePassword() {
        submit("Spring2024", "Autumn2026", "Autumn2026");
        // Waits up to Accounts.WAIT for the screen to finish before it reads the toast and tries
        // both passwords against the account.
        Harness.waitFor("the change", update::isFinishing, Accounts.WAIT);

        assertEquals("修改密码成功", Harness.lastToast());
        // Both directions are checked: the new password must log in and the old one must no longer
        // do so.
        assertTrue(Accounts.canLogIn("lihua", "Autumn2026"));
        assertFalse(Accounts.canLogIn("lihua", "Spring2024"));
    }

    @Test
    public void emptyMismatchedOrWrongOldPasswordChangesNothing() {
        // The empty and mismatched cases read the toast right after submit with no waiting, so
        // these refusals must appear at once.
        submit("Spring2024", "", "");
        assertEquals("密码不能为空", Harness.lastToast());
        submit("Spring2024", "Autumn2026", "Autumn2025");
        assertEquals("两次输入的密码不一致", Harness.lastToast());

        // Clears the mismatch toast left by the previous submit, so the wait below can only end on
        // the toast from the wrong old password.
        ShadowToast.reset();
        submit("Spring2025", "Autumn2026", "Autumn2026");
        Harness.waitFor("the refusal", () -> Harness.lastToast() != null, Accounts.WAIT);
        // A refusal leaves the screen open and the account still on Spring2024.
        assertFalse(update.isFinishing());
        assertTrue(Accounts.canLogIn("lihua", "Spring2024"));
    }
}
