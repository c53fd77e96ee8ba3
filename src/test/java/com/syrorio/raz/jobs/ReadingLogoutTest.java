/*
 * Signs in, opens the reading module until a book title shows so the module holds a user token,
 * then logs out through the user centre, settings and the confirm prompt, and waits until that
 * token is empty. The token is checked non-empty first, so the final wait shows that the logout
 * cleared it.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.SnowlandManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 8: logging out of the app clears the reading token the module got when it signed in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadingLogoutTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    @Test
    public void loggingOutClearsTheReadingToken() {
        Activity home = Reading.signIn("lihua", "Spring2024");
        Reading.waitShown(Reading.openReading(), "Sam Can Run");
        assertFalse(SnowlandManager.INSTANCE.getOauthManager().getUserToken().isEmpty());

        Harness.click(home.findViewById(R.id.ucenter));
        Harness.click(home.findViewById(R.id.settings));
        // Settings opens as another activity: next waits for that start and then builds the
        // activity.
        Activity settings = Harness.next(home, Reading.WAIT);
        Harness.click(settings.findViewById(R.id.logout));
        // The logout confirmation is a dialog fragment tagged Prompt, and its OK button is found
        // on the dialog's own view.
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("Prompt");
        Harness.click(prompt.getDialog().findViewById(R.id.ok));

        // The logout may finish on background work, so the main looper runs until the token is
        // empty.
        Harness.waitFor("the reading token cleared", () -> SnowlandManager.INSTANCE.getOauthManager().getUserToken().isEmpty(),
                Reading.WAIT);
    }
}
