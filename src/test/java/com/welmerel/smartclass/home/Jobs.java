package com.welmerel.smartclass.home;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import org.robolectric.Robolectric;

/** What the tests of the home screens do as a user: open the app and log in, wait, find what is shown. */
final class Jobs {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Jobs() {
    }

    /** Opens the app at its splash, logs in through the login form and answers the home screen it opens. */
    static HomeActivity logIn(String username, String password) {
        // An error on the main thread fails the test (Bugly's crash handler, which the app installs, ends the JVM).
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("uncaught on the main thread", e);
        });
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Harness.next(splash, 10_000);
        ((TextView) login.findViewById(R.id.phone)).setText(username);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.log_in).performClick();
        return Harness.next(login, 10_000);
    }

    /** Lets background work and the main looper run for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Harness.waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5_000);
    }

    /** Clicks the view as a user would and lets the screen answer. */
    static void click(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.side_content);
    }

    /** The items of the first list with data under the fragment's view (0 when none has any yet). */
    static int listed(Fragment fragment) {
        return fragment.getView() == null ? 0 : listed(fragment.getView());
    }

    private static int listed(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                int n = listed(group.getChildAt(i));
                if (n > 0) {
                    return n;
                }
            }
        }
        return 0;
    }

    /** Whether a text view under root that is on screen shows the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog shown under the tag in the fragment manager, or null. */
    static View dialog(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }

    static View prompt(FragmentActivity activity) {
        return dialog(activity.getSupportFragmentManager(), "Prompt");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
