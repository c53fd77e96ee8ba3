package com.welmerel.smartclass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/**
 * Test support: the school server stand-in for the whole run (back to its seed for each test, the app
 * pointed at it), running the main looper while background work finishes, following the activities a
 * screen starts, and pictures of a screen; and what the tests of every area do as a user: open the app and
 * log in, wait, find what is shown, tap, and close the screens they opened.
 */
public final class Harness {

    /** The permissions the splash asks for; a user grants them all. */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * One server for the whole run, started on first use.
     */
    private static SchoolServer server;

    /**
     * Activities created since the last reset; filled by Opened and emptied by closeAll.
     */
    private static final List<Activity> opened = new ArrayList<>();

    /** The device clock's zone as the run began; a test that sets another ({@link #localTimeIs}) has it back after. */
    private static final TimeZone zone = TimeZone.getDefault();

    private Harness() {
    }

    /**
     * Every call puts the store back to its seed and points the app at the server again, even when
     * the server was already running.
     */
    public static synchronized SchoolServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. The seed path is resolved against the
            // working directory.
            server = SchoolServer.start(0, Paths.get("stubs/server/seed.json"));
        }
        server.store().reset();
        System.setProperty("smartclass.server", server.baseUrl());
        return server;
    }

    /** Sets the device's time zone so that its local time now is the given hour and minute. */
    public static void localTimeIs(int hour, int minute) {
        // Minutes since midnight UTC, with seconds dropped. If the minute turns before the time is
        // read, the hour is off by one minute.
        int now = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // Keeps the offset in -720..719 minutes. At 10:00 UTC (600), asking for 08:30 (510):
        // 510-600+720 = 630, minus 720 = -90, GMT-01:30. At 23:00 UTC (1380), asking for 01:00:
        // floorMod(-600, 1440) = 840, minus 720 = 120, GMT+02:00.
        int offset = Math.floorMod(hour * 60 + minute - now + 12 * 60, 24 * 60) - 12 * 60;
        // A custom "GMT+hh:mm" zone id; for -90 the sign and absolute value give "GMT-01:30".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /**
     * A device where nobody is signed in (the app's singletons outlive a test: they are cleared as the app's
     * logout clears them), the permissions granted, the server back at its seed; the screens opened from now on
     * are followed for {@link #closeAll()}.
     */
    public static SchoolServer reset() throws IOException {
        // The zone goes back first, so a test that changed it and failed doesn't leave it to the
        // next.
        TimeZone.setDefault(zone);
        opened.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Opened());
        SchoolServer server = server();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // These singletons outlive a test, so each is cleared as the app's logout clears it.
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
    public static void closeAll() {
        // Only activities still alive are destroyed; destroying one twice would run its teardown
        // twice.
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
        // The zone is restored here as well, for tests that end without another reset.
        TimeZone.setDefault(zone);
    }

    /** {@link #logIn(String, String, Thread.UncaughtExceptionHandler)}, an error on another thread printed. */
    public static HomeActivity logIn(String username, String password) {
        return logIn(username, password, (thread, e) -> e.printStackTrace());
    }

    /**
     * Opens the app at its splash, logs in through the login form and answers the home screen it opens. An error
     * on another thread goes to the handler (Bugly's crash handler, which the app installs, would end the JVM).
     */
    public static HomeActivity logIn(String username, String password, Thread.UncaughtExceptionHandler background) {
        // This sets the default handler for the whole process, and it stays set after the login.
        Thread.setDefaultUncaughtExceptionHandler(background);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, 10_000);
        ((TextView) login.findViewById(R.id.phone)).setText(username);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        // The click is not idled here; the wait below runs the looper while the login request
        // completes.
        login.findViewById(R.id.log_in).performClick();
        // after a weak password the app opens the password form over the home screen: the home is what is asked for
        Intent[] home = new Intent[1];
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("the home screen", () -> {
            // Every started intent is drained, and the last HomeActivity one is kept; others, such
            // as the password form, are dropped.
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
    public static void settle(long millis) {
        // The wait is given millis plus five seconds, so the deadline comes before the wait's own
        // timeout.
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5_000);
    }

    /** Clicks the view as a user would and lets the screen answer. */
    public static void click(View view) {
        // A missing view fails with a clear message instead of a NullPointerException.
        if (view == null) {
            throw new AssertionError("no such view on screen");
        }
        view.performClick();
        // idle runs only tasks due now; delayed posts need waitFor or settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view under root, on screen, that shows the text; or null. */
    public static TextView textView(View root, String text) {
        // Only views on screen count; the search is depth-first, and the first match in child
        // order wins.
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

    /** Whether a text view under root that is on screen shows the text. */
    public static boolean shows(View root, String text) {
        return textView(root, text) != null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The row of a list (the list's child) under root that shows the text. */
    public static View row(View root, String text) {
        View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        // The text must be inside a RecyclerView; outside one, the climb reaches the window root
        // and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the type under root, root itself included; or null. */
    public static <T extends View> T find(View root, Class<T> type) {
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

    /** The activity the app started last, not started yet; null when none. */
    public static Intent started() {
        // Each call removes the intent it answers, so a second call answers the next one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of the dialog showing under the tag, in the fragment manager or in those of its fragments; or null. */
    public static View dialog(FragmentManager fm, String tag) {
        Fragment f = fragment(fm, tag);
        // A dialog that was created but isn't showing counts as none.
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }

    public static View dialog(FragmentActivity activity, String tag) {
        return dialog(activity.getSupportFragmentManager(), tag);
    }

    /** The text of the last toast, a plain one or one drawn from the app's toast layout; null when none. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // The app's toast layout shows its text under android.R.id.text1; a plain toast falls back
        // to the shadow's text.
        TextView text = view != null ? (TextView) view.findViewById(android.R.id.text1) : null;
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper (delayed posts included) until the condition holds; fails after the timeout. */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before each round. idleFor moves the paused looper's clock 50
        // ms, so delayed posts run, and the sleep gives real background threads time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last round posted before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, then starts that one as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, long timeoutMillis) {
        Intent[] started = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        try {
            // The cast is unchecked: a caller expecting another type gets a ClassCastException at
            // its own assignment.
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A fragment by tag, in the manager or in the managers of its fragments; or null. */
    public static Fragment fragment(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (Fragment child : manager.getFragments()) {
            // Child managers are searched only while nothing has been found, depth-first; a match
            // in the top manager wins.
            if (found == null && child != null && child.isAdded()) {
                found = fragment(child.getChildFragmentManager(), tag);
            }
        }
        return found;
    }

    /** Draws what the activity shows, at the size of its window, into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The window must already have a size; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a picture of the same name is
        // overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Only creation is recorded; the other callbacks are needed by the interface.
     */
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
