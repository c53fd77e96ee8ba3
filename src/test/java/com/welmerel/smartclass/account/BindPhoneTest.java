/*
 * Drives the bind-phone screen, reached from the profile of a signed-in account. A code sent to a
 * new number binds that number, and the account can then log in with it. A number held by another
 * account, a missing code or a wrong code binds nothing. setUp signs in, opens the profile from
 * the me tab, then taps the phone entry to open the bind screen. The tests read the code the
 * server recorded in its Store, as a user would read a text message.
 */
package com.welmerel.smartclass.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.BindPhoneActivity;
import com.welmerel.smartclass.ui.presenter.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.Store;

/** Job 6: a user without a phone binds one from the profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindPhoneTest {

    /**
     * The number to bind; the first test also uses it as the login name at the end.
     */
    private static final String PHONE = "13900000003";

    private Activity profile;
    private Activity bind;
    private Store store;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        // Kept so the tests can look up the code the server generated for a purpose and a phone.
        store = Harness.server().store();
        profile = Accounts.openFromMe(Accounts.signedIn("zhaolei", "Autumn2023"), R.id.profile);
        assertTrue(profile instanceof ProfileActivity);
        Accounts.tap(profile, R.id.phone_edit);
        // Harness.next returns the screen the tap started, waiting up to WAIT ms for it.
        bind = Harness.next(profile, Accounts.WAIT);
        assertTrue(bind instanceof BindPhoneActivity);
    }

    @Test
    public void bindAPhoneWithItsCode() {
        Accounts.type(bind, R.id.phone, PHONE);
        Accounts.tap(bind, R.id.get_verification_code);
        // The button turning disabled marks the send as done, so the code is in the store by the
        // next line.
        Harness.waitFor("the code", () -> !bind.findViewById(R.id.get_verification_code).isEnabled(), Accounts.WAIT);
        Accounts.type(bind, R.id.verification_code, store.codeSentTo("bind", PHONE));
        Accounts.tap(bind, R.id.finish);
        Harness.waitFor("the binding", bind::isFinishing, Accounts.WAIT);

        assertEquals("绑定成功", Harness.lastToast());
        assertEquals(PHONE, UserDaoProvider.getUserDao().getAppUser().getPhone());
        // The profile screen still underneath shows the new number too, so binding updates the
        // open profile and not just the stored user.
        assertEquals(PHONE, ((TextView) profile.findViewById(R.id.phone)).getText().toString());
        // the phone is now the account's: it logs in with it
        assertTrue(Accounts.canLogIn(PHONE, "Autumn2023"));
    }

    @Test
    public void aPhoneOfAnotherAccountOrAWrongOrEmptyCodeBindsNothing() {
        Accounts.type(bind, R.id.phone, "13800000002");
        Accounts.tap(bind, R.id.get_verification_code);
        // Any toast means the server answered. No code was recorded and the button stays enabled,
        // so no countdown started.
        Harness.waitFor("the refusal", () -> Harness.lastToast() != null, Accounts.WAIT);
        assertNull(store.codeSentTo("bind", "13800000002"));
        assertTrue(bind.findViewById(R.id.get_verification_code).isEnabled());

        // With no code typed, finish is refused on the device at once, so the toast is asserted
        // without waiting.
        Accounts.tap(bind, R.id.finish);
        assertEquals("请输入验证码", Harness.lastToast());
        assertFalse(bind.isFinishing());

        Accounts.type(bind, R.id.phone, PHONE);
        Accounts.tap(bind, R.id.get_verification_code);
        Harness.waitFor("the code", () -> !bind.findViewById(R.id.get_verification_code).isEnabled(), Accounts.WAIT);
        // Picks a code that is surely wrong: 000000, unless the real code happens to be that, in
        // which case 111111.
        Accounts.type(bind, R.id.verification_code, "000000".equals(store.codeSentTo("bind", PHONE)) ? "111111" : "000000");
        // Remembers the toast left by the code request, so the wait below only ends on a new toast
        // from the finish tap.
        String before = Harness.lastToast();
        Accounts.tap(bind, R.id.finish);
        Harness.waitFor("the answer", () -> !before.equals(Harness.lastToast()), Accounts.WAIT);
        assertNotEquals("绑定成功", Harness.lastToast());
        assertFalse(bind.isFinishing());
        // The stored user keeps whatever phone it had; the wrong code changed nothing.
        assertNotEquals(PHONE, UserDaoProvider.getUserDao().getAppUser().getPhone());
    }
}
