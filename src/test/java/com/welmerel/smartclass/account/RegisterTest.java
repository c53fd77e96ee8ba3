/*
 * Drives registration opened from the login form. Step one sends a code to a new phone. Step two
 * takes a password, its confirmation and a grade, and finishing hands the phone back to the login
 * form. askForCode types the phone, taps the code button, waits for the countdown and returns the
 * code the server recorded for registration. The other tests check that a wrong code, a mismatched
 * confirmation or an already registered phone creates no account.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;

/** Job 3: register by phone in two steps, then log in with the new account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterTest {

    /**
     * The phone that becomes the new account's login name in the first test.
     */
    private static final String PHONE = "13900000009";

    private Activity login;
    private Activity register;
    private Store store;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        store = Harness.server().store();
        login = Accounts.launch();
        Accounts.tap(login, R.id.register);
        register = Harness.next(login, Accounts.WAIT);
        assertTrue(register instanceof RegisterActivity);
    }

    private String askForCode(String phone) {
        Accounts.type(register, R.id.phone, phone);
        Accounts.tap(register, R.id.get_verification_code);
        TextView button = register.findViewById(R.id.get_verification_code);
        // The button disables once the send succeeds, which starts the countdown.
        Harness.waitFor("the code", () -> !button.isEnabled(), Accounts.WAIT);
        // The countdown's first label shows it started at 59 seconds.
        assertEquals("59秒后重新获取", button.getText().toString());
        // Null if the server sent nothing for this purpose and phone.
        return store.codeSentTo("register", phone);
    }

    @Test
    public void registerByPhoneThenLogIn() {
        String code = askForCode(PHONE);
        Accounts.type(register, R.id.verification_code, code);
        // Moves to the second step; in the wrong-code test below, the bad code is only refused
        // after finish.
        Accounts.tap(register, R.id.next);

        // second step: password and grade
        Accounts.type(register, R.id.password, "Winter2025");
        Accounts.type(register, R.id.confirm_password, "Winter2025");
        Accounts.tap(register, R.id.select_grade);
        // The grade picked here is checked by its id after login.
        Accounts.pickGrade((FragmentActivity) register, "高一");
        assertEquals("高一", ((TextView) register.findViewById(R.id.grade)).getText().toString());
        Accounts.tap(register, R.id.finish);
        Harness.waitFor("registration", register::isFinishing, Accounts.WAIT);

        // the login form is filled with the new account
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.phone)).getText().toString());
        // The form already holds the phone, and logging in at once shows the password was filled
        // too.
        Accounts.tap(login, R.id.log_in);
        assertTrue(Harness.next(login, Accounts.WAIT) instanceof HomeActivity);
        assertEquals(PHONE, UserDaoProvider.getUserDao().getAppUser().getPhone());
        // Grade id 5 is what the server stored for the grade picked above.
        assertEquals(5, UserDaoProvider.getUserDao().getAppUser().getGrade().getId());
    }

    @Test
    public void aWrongCodeOrAMismatchRegistersNothing() {
        // Putting x in front keeps the real digits but makes the code wrong.
        Accounts.type(register, R.id.verification_code, "x" + askForCode(PHONE));
        Accounts.tap(register, R.id.next);

        Accounts.type(register, R.id.password, "Winter2025");
        Accounts.type(register, R.id.confirm_password, "Winter2026");
        Accounts.tap(register, R.id.finish);
        // The mismatch is caught on the device before any request, so the toast is checked at
        // once.
        assertEquals("两次输入的密码不一致", Harness.lastToast());

        Accounts.type(register, R.id.confirm_password, "Winter2025");
        Accounts.tap(register, R.id.finish);
        // With matching passwords the request goes out, and the server's refusal shows the general
        // failure toast.
        Harness.waitFor("the refusal", () -> "网络连接失败，请重试".equals(Harness.lastToast()), Accounts.WAIT);
        assertFalse(register.isFinishing());
        // No account exists for the phone afterwards.
        assertFalse(Accounts.canLogIn(PHONE, "Winter2025"));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        Accounts.type(register, R.id.phone, "13800000001");
        Accounts.tap(register, R.id.get_verification_code);
        Harness.waitFor("the refusal", () -> Harness.lastToast() != null, Accounts.WAIT);
        // The server records no registration code for a phone that already has an account.
        assertNull(store.codeSentTo("register", "13800000001"));
        // The button is still enabled, so no countdown started.
        assertTrue(register.<TextView>findViewById(R.id.get_verification_code).isEnabled());
    }
}
