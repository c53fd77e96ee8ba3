package com.welmerel.smartclass.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** What the video tests do as a user beyond {@link Harness}: go to the video tab, wait, tap a row or a group's "view all". */
final class VideoJobs {

    /**
     * One bound shared by every wait in these tests.
     */
    static final long WAIT = 10_000;

    /** A screen tall enough that a page's lists show all their rows without scrolling. */
    static final String SCREEN = "h2000dp";

    private VideoJobs() {
    }

    /** {@link Harness#reset()} (the video grade and subject back at their defaults): the server's store. */
    static Store reset() throws Exception {
        return Harness.reset().store();
    }

    /** lihua (a school user of grade 7) on the video tab, its English page loaded. */
    static HomeActivity videoTab() {
        HomeActivity home = Harness.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.video));
        // This special's title is the sign that the English page has loaded.
        Harness.waitFor("the English page", () -> Harness.shows(home, "初中英语时态精讲"), WAIT);
        return home;
    }

    /** Waits until the activity shows the text. */
    static void waitShows(Activity activity, String text) {
        Harness.waitFor(text, () -> Harness.shows(activity, text), WAIT);
    }

    /**
     * Gathers, depth first, every shown TextView whose text equals the given one. contentEquals
     * also matches styled text.
     */
    private static void collect(View root, String text, List<TextView> found) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** Taps the row of a list (the list's child) that shows the text. */
    static void clickRow(Activity activity, String text) {
        Harness.click(Harness.row(activity, text));
    }

    /** Taps the "view all" of the list group whose header shows the title. */
    static void viewAll(Activity activity, String title) {
        // A title can show both as a row and as a group header. Only the TextView with id type is
        // a header.
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), title, found);
        for (TextView view : found) {
            if (view.getId() == R.id.type) {
                // "view all" is looked up among the header's siblings, so the header must sit in
                // the same parent as it.
                Harness.click(((View) view.getParent()).findViewById(R.id.view_all));
                return;
            }
        }
        // Thrown when no shown header carries the title.
        throw new AssertionError("no group " + title);
    }
}
