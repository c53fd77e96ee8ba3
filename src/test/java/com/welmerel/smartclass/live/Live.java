package com.welmerel.smartclass.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import java.io.IOException;

import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/** What the live tests do as a user beyond {@link Harness}: open the live tab, wait for a text, find a row. */
final class Live {

    private Live() {
    }

    /** {@link Harness#reset()}, with no toast shown yet. */
    static SchoolServer reset() throws IOException {
        SchoolServer server = Harness.reset();
        // Toasts from an earlier test would otherwise be what lastToast returns.
        ShadowToast.reset();
        return server;
    }

    /** Opens the app at its splash, logs in through the login form and opens the home's live tab. */
    static HomeActivity liveTab(String username, String password) {
        HomeActivity activity = Harness.logIn(username, password);
        // Logging in lands on the home, which must still be switched to its live tab.
        Harness.click(activity.findViewById(R.id.live));
        return activity;
    }

    /** Waits until a text view under the activity's window shows the text. */
    static void waitShown(Activity activity, String text) {
        Harness.waitFor(text, () -> Harness.textView(activity.getWindow().getDecorView(), text) != null, 10_000);
    }

    /** The list row (a child of a RecyclerView) that shows the text; the other one: under root, or null. */
    static View row(Activity activity, String text) {
        // Unlike the View version, this one fails rather than returning null.
        View found = row(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no row " + text);
        }
        return found;
    }

    static View row(View root, String text) {
        // Depth-first, so the first row in child order holding the text wins; text outside any
        // list gives null.
        if (root.getParent() instanceof RecyclerView && Harness.textView(root, text) != null) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
