package com.welmerel.smartclass.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.SchoolServer;

/** What the tests of the home screens do as a user: open the app and log in, wait, find what is shown, tap. */
final class Jobs {

    /** What a background thread threw, if it did. */
    static volatile Throwable crash;

    private static final List<Activity> opened = new ArrayList<>();

    private Jobs() {
    }

    /**
     * A device where nobody is signed in (the app's singletons outlive a test: they are cleared as the app's
     * logout clears them), the permissions granted, the server back at its seed.
     */
    static SchoolServer reset() throws IOException {
        crash = null;
        opened.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Opened());
        SchoolServer server = Harness.server();
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
        UserDaoProvider.getUserDao().clearSession();
        AuthDaoProvider.getAuthDao().clear();
        CourseDaoProvider.getCourseDao().clear();
        HomeNaviDaoProvider.getHomeNaviDao().clearHomeNaviId();
        VideoDaoProvider.getVideoDao().clearSession();
        LiveDaoHolder.getLiveDao().clear();
        return server;
    }

    /**
     * Closes the screens the test opened, as Android does when the app ends: their subscriptions to the
     * app's event bus end with them (the bus outlives the test; a screen left open would hold events back).
     */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
    }

    /** Opens the app at its splash, logs in through the login form and answers the home screen it opens. */
    static HomeActivity logIn(String username, String password) {
        // An error on the main thread fails the test; on another thread it is kept for the test to see (Bugly's
        // crash handler, which the app installs, would end the JVM).
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("uncaught on the main thread", e);
        });
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crash = e;
        });
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Harness.next(splash, 10_000);
        ((TextView) login.findViewById(R.id.phone)).setText(username);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.log_in).performClick();
        // after a weak password the app opens the password form over the home screen: the home is what is asked for
        Intent[] home = new Intent[1];
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Harness.waitFor("the home screen", () -> {
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                    home[0] = i;
                }
            }
            return home[0] != null;
        }, 10_000);
        return Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
    }

    /** Lets background work and the main looper run for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Harness.waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5_000);
    }

    /** Clicks the view as a user would and lets the screen answer. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the home's current tab. */
    static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.side_content);
    }

    /** Whether a text view under root that is on screen shows the text. */
    static boolean shows(View root, String text) {
        return textView(root, text) != null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the row of a list that shows the text. */
    static void clickRow(View root, String text) {
        View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The activity the app started last, not started yet; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        int i = popupTitles().indexOf(title);
        if (i < 0) {
            throw new AssertionError("no " + title + " in the popup");
        }
        ListView list = popupList();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return find(popup.getContentView(), ListView.class);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog showing under the tag, in the fragment manager or in those of its fragments; or null. */
    static View dialog(FragmentManager fm, String tag) {
        Fragment f = Harness.fragment(fm, tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }

    /** The app's prompt dialog over the activity, or null. */
    static View prompt(FragmentActivity activity) {
        return dialog(activity.getSupportFragmentManager(), "Prompt");
    }

    private static TextView textView(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final class Opened implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            opened.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
