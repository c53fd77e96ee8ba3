package com.welmerel.smartclass.assignment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LoginActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.SchoolServer;

/** What the answering tests do as a user: log in, open the course 英语's after-class list, tap an assignment, tap views. */
final class Answering {

    private static final List<Activity> opened = new ArrayList<>();
    private static final Application.ActivityLifecycleCallbacks OPENED = new Application.ActivityLifecycleCallbacks() {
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
    };

    private Answering() {
    }

    /** Nobody signed in, the permissions granted, the server back at its seed. */
    static SchoolServer reset() throws IOException {
        opened.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(OPENED);
        SchoolServer server = Harness.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Harness.PERMISSIONS);
        UserDaoProvider.getUserDao().clearSession();
        AuthDaoProvider.getAuthDao().clear();
        CourseDaoProvider.getCourseDao().clear();
        HomeNaviDaoProvider.getHomeNaviDao().clearHomeNaviId();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        return server;
    }

    /** Closes the screens the test opened, so their event-bus subscriptions end with them. */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
    }

    /** Logs lihua in from the splash and opens the course 英语 at its after-class list. */
    static CourseActivity openEnglish() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Harness.next(splash, 10_000);
        ((TextView) login.findViewById(R.id.phone)).setText("lihua");
        ((TextView) login.findViewById(R.id.pwd)).setText("Spring2024");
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
        }, 10_000);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.side_content).getView();
        Harness.waitFor("the courses", () -> find(page, v -> isText(v, "英语")) != null, 10_000);
        tapRow(page, "英语");
        CourseActivity course = Harness.next(activity, 5_000);
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(2).select();
        View root = course.getWindow().getDecorView();
        Harness.waitFor("the after-class list", () -> find(root, v -> isText(v, "一般现在时练习")) != null, 10_000);
        return course;
    }

    /** Lets background work and the main looper run for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Harness.waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5_000);
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(View root, String text) {
        View view = find(root, v -> isText(v, text));
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view on screen that shows the text. */
    static void tapText(View root, String text) {
        View view = find(root, v -> isText(v, text));
        if (view == null) {
            throw new AssertionError("no " + text + " on screen");
        }
        tap(view);
    }

    /** The activity the app started last and Android has not started yet; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean shows(View root, String text) {
        return find(root, v -> isText(v, text)) != null;
    }

    static boolean isText(View view, String text) {
        // rich text ends a run with a placeholder character of the private use area
        return view instanceof TextView && view.isShown()
                && text.equals(((TextView) view).getText().toString().replaceAll("[\\uE000-\\uF8FF]", "").trim());
    }

    /** The first view under root (depth first) that matches. */
    static View find(View root, Predicate<View> matches) {
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether each cell of the answer card shows its question as answered. */
    static List<Boolean> answered(RecyclerView cells) {
        // a screen tall enough for every cell
        cells.measure(View.MeasureSpec.makeMeasureSpec(cells.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, cells.getWidth(), 2000);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            if (cells.getChildAt(i) instanceof TextView && ((TextView) cells.getChildAt(i)).getText().toString().matches("\\d+")) {
                out.add(cells.getChildAt(i).isSelected());
            }
        }
        return out;
    }
}
