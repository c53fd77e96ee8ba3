package com.welmerel.smartclass.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import stubserver.Store;

/** What the purchase tests do as a user beyond {@link Harness}: go to a screen, type, save, find a row. */
final class Purchases {

    /**
     * How long each wait in the purchase tests may take before it fails.
     */
    static final long WAIT = 10_000;

    private Purchases() {
    }

    /** {@link Harness#reset()}: the server's store. */
    static Store reset() throws Exception {
        // Hands back the store of the reset server, so a test can set what is owned before it logs
        // in.
        return Harness.reset().store();
    }

    /** Logs in and opens the products from the video home's VIP title. */
    static <T extends Activity> T products(String username, String password) {
        HomeActivity home = Harness.logIn(username, password);
        // The video tab must show first: the title clicked next is the one on the video home.
        Harness.click(home.findViewById(R.id.video));
        Harness.click(home.findViewById(io.engine.R.id.title));
        return Harness.next(home, WAIT);
    }

    /** From home: the "me" tab, then one of its entries; returns the screen it opens. */
    static <T extends Activity> T fromMe(HomeActivity home, int entry) {
        Harness.click(home.findViewById(R.id.ucenter));
        Harness.click(home.findViewById(entry));
        return Harness.next(home, WAIT);
    }

    /** Taps the toolbar's "save" (apart from the last tap by more than the toolbar's 0.5 s). */
    static void save(Activity activity) {
        // Longer than the toolbar's 0.5 s, so the tap is not dropped as a repeat of the last one.
        Harness.settle(600);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save, 0);
        // The looper is paused, so the save's posted work runs only here, before the test reads
        // its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
