package com.welmerel.smartclass.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import java.io.IOException;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/** What the tests of the school services do as a user: log in, open the services tab, tap, wait, read the screen. */
final class Services {

    static final long WAIT = 10_000;

    private static final List<Activity> opened = new ArrayList<>();
    private static final TimeZone zone = TimeZone.getDefault();

    private Services() {
    }

    /** Nobody signed in, the permissions granted, the server at its seed, the device clock's zone as it was. */
    static SchoolServer reset() throws IOException {
        TimeZone.setDefault(zone);
        opened.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Opened());
        SchoolServer server = Harness.server();
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
        UserDaoProvider.getUserDao().clearSession();
        AuthDaoProvider.getAuthDao().clear();
        CourseDaoProvider.getCourseDao().clear();
        HomeNaviDaoProvider.getHomeNaviDao().clearHomeNaviId();
        return server;
    }

    /** Closes the screens the test opened, as Android does when the app ends (their bus subscriptions end too). */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
        TimeZone.setDefault(zone);
    }

    /** Sets the device's time zone so that its local time now is the given hour and minute. */
    static void localTimeIs(int hour, int minute) {
        int now = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        int offset = Math.floorMod(hour * 60 + minute - now + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** Opens the app at its splash, logs in through the login form and answers the home screen it opens. */
    static HomeActivity logIn(String username, String password) {
        // an error on another thread is printed, not left to Bugly's crash handler (which would end the JVM)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Harness.next(splash, WAIT);
        ((TextView) login.findViewById(R.id.phone)).setText(username);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.log_in).performClick();
        Intent[] home = new Intent[1];
        Harness.waitFor("the home screen", () -> {
            for (Intent i; (i = started()) != null; ) {
                if (i.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                    home[0] = i;
                }
            }
            return home[0] != null;
        }, WAIT);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        Harness.waitFor("the control rules", () -> UserDaoProvider.getUserDao().getControlRules() != null, WAIT);
        return activity;
    }

    /** Logs lihua in and opens the home's services tab; answers the tab's view. */
    static View servicesTab() {
        HomeActivity home = logIn("lihua", "Spring2024");
        click(home.findViewById(R.id.material));
        return home.getSupportFragmentManager().findFragmentById(R.id.side_content).getView();
    }

    /** Starts the activity the intent names, as Android would. */
    static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, not started yet; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the last toast (the app's toasts draw it in their own layout); null when none. */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.text1);
        return text != null ? ((TextView) text).getText().toString() : toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    static void waitToShow(Activity activity, String text) {
        Harness.waitFor(text, () -> textView(activity.getWindow().getDecorView(), text) != null, WAIT);
    }

    /** The view of the dialog showing under the tag, or null. */
    static View dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        android.support.v4.app.Fragment f = Harness.fragment(activity.getSupportFragmentManager(), tag);
        android.app.Dialog d = f instanceof android.support.v4.app.DialogFragment ? ((android.support.v4.app.DialogFragment) f).getDialog() : null;
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** The view on screen under root that shows the text, or null. */
    static TextView textView(View root, String text) {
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

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row (the child of a list) that shows the text. */
    static View row(View root, String text) {
        View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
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
