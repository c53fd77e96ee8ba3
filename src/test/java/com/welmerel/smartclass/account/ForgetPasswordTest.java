/*
 * Runs the forgotten-password screen opened from the login form. A code sent to a known phone
 * resets the password and refills the login form. An unknown phone, a too-short password or a
 * wrong code leave the old password working. Codes come from the server's Store. Success and
 * failure are judged by toasts, by whether the screen finishes, and by asking the server through
 * Accounts.canLogIn.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.ForgetPasswordActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 4: a forgotten password is reset with a code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ForgetPasswordTest {

    /**
     * The phone of an account whose password is Spring2024 until a reset succeeds.
     */
    private static final String PHONE = "13800000001";

    private Activity login;
    private Activity forget;
    private Store store;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        store = Harness.server().store();
        login = Accounts.launch();
        Accounts.tap(login, R.id.forget_password);
        // The login screen stays below; the first test uses it again once the reset screen
        // finishes.
        forget = Harness.next(login, Accounts.WAIT);
        assertTrue(forget instanceof ForgetPasswordActivity);
    }

    @Test
    public void resetWithTheCodeThenLogInWithTheNewPassword() {
        Accounts.type(forget, R.id.phone, PHONE);
        Accounts.tap(forget, R.id.get_verification_code);
        // The disabled button shows the send completed, so the store holds the code on the next
        // line.
        Harness.waitFor("the code", () -> !forget.findViewById(R.id.get_verification_code).isEnabled(), Accounts.WAIT);
        Accounts.type(forget, R.id.verification_code, store.codeSentTo("reset", PHONE));
        Accounts.type(forget, R.id.new_password, "Summer2026");
        Accounts.tap(forget, R.id.finish);
        Harness.waitFor("the reset", forget::isFinishing, Accounts.WAIT);
        assertEquals("修改密码成功", Harness.lastToast());

        // the login form now holds the phone and the new password
        assertEquals("Summer2026", ((TextView) login.findViewById(R.id.pwd)).getText().toString());
        // Logging in straight from the refilled form proves both fields were set and the new
        // password is accepted.
        Accounts.tap(login, R.id.log_in);
        assertTrue(Harness.next(login, Accounts.WAIT) instanceof HomeActivity);
        // The old password must now be refused by the server.
        assertFalse(Accounts.canLogIn(PHONE, "Spring2024"));
    }

    @Test
    public void shortPasswordWrongCodeAndUnknownPhoneChangeNothing() {
        Accounts.type(forget, R.id.phone, "13900000009");
        Accounts.tap(forget, R.id.get_verification_code);
        Harness.waitFor("the refusal", () -> Harness.lastToast() != null, Accounts.WAIT);
        // For an unknown phone the server records no reset code.
        assertNull(store.codeSentTo("reset", "13900000009"));

        Accounts.type(forget, R.id.phone, PHONE);
        Accounts.tap(forget, R.id.get_verification_code);
        // Waits on the store rather than on the button here, because the code itself is typed
        // next.
        Harness.waitFor("the code", () -> store.codeSentTo("reset", PHONE) != null, Accounts.WAIT);
        Accounts.type(forget, R.id.verification_code, store.codeSentTo("reset", PHONE));
        Accounts.type(forget, R.id.new_password, "abc12");
        Accounts.tap(forget, R.id.finish);
        // A five-character password is refused on the device before any request, so no wait is
        // needed.
        assertEquals("密码应由6～15个字符组成", Harness.lastToast());

        // Clears the recorded toasts, so the wait below cannot match an earlier toast with the
        // same text.
        ShadowToast.reset();
        // Putting x in front keeps the real digits but makes the code wrong.
        Accounts.type(forget, R.id.verification_code, "x" + store.codeSentTo("reset", PHONE));
        Accounts.type(forget, R.id.new_password, "Summer2026");
        Accounts.tap(forget, R.id.finish);
        // The server's refusal shows up as the app's general failure toast.
        Harness.waitFor("the refusal", () -> "网络连接失败，请重试".equals(Harness.lastToast()), Accounts.WAIT);
        assertFalse(forget.isFinishing());
        // The old password still works, so the failed attempt changed nothing on the server.
        assertTrue(Accounts.canLogIn(PHONE, "Spring2024"));
    }
}
