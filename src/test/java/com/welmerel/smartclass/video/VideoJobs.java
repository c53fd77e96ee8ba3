package com.welmerel.smartclass.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** What the video tests do as a user: log in, go to the video tab, wait, find what is shown, tap. */
final class VideoJobs {

    static final long WAIT = 10_000;

    /** A screen tall enough that a page's lists show all their rows without scrolling. */
    static final String SCREEN = "h2000dp";

    private static final List<Activity> opened = new ArrayList<>();

    private VideoJobs() {
    }

    /** Nobody signed in, the video grade and subject back at their defaults, the server at its seed. */
    static Store reset() throws Exception {
        opened.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Opened());
        Store store = Harness.server().store();
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
        UserDaoProvider.getUserDao().clearSession();
        AuthDaoProvider.getAuthDao().clear();
        HomeNaviDaoProvider.getHomeNaviDao().clearHomeNaviId();
        VideoDaoProvider.getVideoDao().clearSession();
        return store;
    }

    /** Ends the screens the test opened, and with them their subscriptions to the app's event bus. */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
    }

    /** Opens the app at its splash, logs in through the login form and answers the home screen. */
    static HomeActivity logIn(String username, String password) {
        // Bugly's crash handler, which the app installs, would end the JVM on an error of another thread
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Harness.next(splash, WAIT);
        ((TextView) login.findViewById(R.id.phone)).setText(username);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.log_in).performClick();
        Intent[] home = new Intent[1];
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Harness.waitFor("the home screen", () -> {
            for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                    home[0] = i;
                }
            }
            return home[0] != null;
        }, WAIT);
        return Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
    }

    /** lihua (a school user of grade 7) on the video tab, its English page loaded. */
    static HomeActivity videoTab() {
        HomeActivity home = logIn("lihua", "Spring2024");
        click(home.findViewById(R.id.video));
        Harness.waitFor("the English page", () -> shows(home, "初中英语时态精讲"), WAIT);
        return home;
    }

    static void click(View view) {
        if (view == null) {
            throw new AssertionError("no such view on screen");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Harness.waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5_000);
    }

    static boolean shows(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the activity shows the text. */
    static void waitShows(Activity activity, String text) {
        Harness.waitFor(text, () -> shows(activity, text), WAIT);
    }

    /** The text view under root, on screen, that shows the text; or null. */
    static TextView textView(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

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
        View view = textView(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps the "view all" of the list group whose header shows the title. */
    static void viewAll(Activity activity, String title) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), title, found);
        for (TextView view : found) {
            if (view.getId() == R.id.type) {
                click(((View) view.getParent()).findViewById(R.id.view_all));
                return;
            }
        }
        throw new AssertionError("no group " + title);
    }

    /** The activity the app started last and was not taken yet; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of the dialog showing under the tag, or null. */
    static View dialog(FragmentActivity activity, String tag) {
        Fragment f = Harness.fragment(activity.getSupportFragmentManager(), tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }

    /** The text of the last toast, a plain one or one drawn from the app's toast layout; null when none. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView text = view != null ? (TextView) view.findViewById(android.R.id.text1) : null;
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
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
