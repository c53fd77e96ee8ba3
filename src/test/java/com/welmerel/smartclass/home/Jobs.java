package com.welmerel.smartclass.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import stubserver.SchoolServer;

/** What the tests of the home screens do as a user beyond {@link Harness}: log in with errors kept, tabs, rows, popups. */
final class Jobs {

    /** What a background thread threw, if it did. */
    static volatile Throwable crash;

    private Jobs() {
    }

    /** {@link Harness#reset()}, with no error of a background thread kept. */
    static SchoolServer reset() throws IOException {
        // Cleared first, so an error kept from an earlier test cannot fail this one.
        crash = null;
        return Harness.reset();
    }

    /** Opens the app at its splash, logs in through the login form and answers the home screen it opens. */
    static HomeActivity logIn(String username, String password) {
        // An error on the main thread fails the test; on another thread it is kept for the test to see (Bugly's
        // crash handler, which the app installs, would end the JVM).
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            // Rethrown as an AssertionError so the failure says it came from the main thread.
            throw new AssertionError("uncaught on the main thread", e);
        });
        return Harness.logIn(username, password, (thread, e) -> {
            e.printStackTrace();
            // Kept, not thrown. Tests check crash themselves, for example that it is still null
            // once a PDF is drawn.
            crash = e;
        });
    }

    /** The page of the home's current tab. */
    static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.side_content);
    }

    /** Clicks the row of a list that shows the text. */
    static void clickRow(View root, String text) {
        Harness.click(Harness.row(root, text));
    }

    /** The titles the latest popup lists. */
    static List<String> popupTitles() {
        ListView list = popupList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return titles;
    }

    /** Picks the entry with the title in the popup menu that is showing. */
    static void pickFromPopup(String title) {
        // Looked up by title first so a missing entry fails with its name instead of an index
        // error.
        int i = popupTitles().indexOf(title);
        if (i < 0) {
            throw new AssertionError("no " + title + " in the popup");
        }
        ListView list = popupList();
        // The adapter builds a fresh row view for the click, since none is recycled.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        // Runs the main looper so whatever the click posted is done when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView popupList() {
        // Only the latest popup is read. An older one still showing is ignored.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return Harness.find(popup.getContentView(), ListView.class);
    }

    /** The app's prompt dialog over the activity, or null. */
    static View prompt(FragmentActivity activity) {
        return Harness.dialog(activity.getSupportFragmentManager(), "Prompt");
    }
}
