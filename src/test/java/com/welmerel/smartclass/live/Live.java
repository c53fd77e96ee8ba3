package com.welmerel.smartclass.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/** What the live tests do as a user: open the app, log in and open the live tab, find what is shown, tap. */
final class Live {

    private static final List<Activity> opened = new ArrayList<>();

    private Live() {
    }

    /** A device where nobody is signed in (the app's singletons cleared as its logout clears them), the server at its seed. */
    static SchoolServer reset() throws IOException {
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
        ShadowToast.reset();
        return server;
    }

    /** Closes the screens the test opened, so that their subscriptions to the app's event bus end with them. */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
    }

    /** Opens the app at its splash, logs in through the login form and opens the home's live tab. */
    static HomeActivity liveTab(String username, String password) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Harness.next(splash, 10_000);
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
        }, 10_000);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        click(activity.findViewById(R.id.live));
        return activity;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a text view under the activity's window shows the text. */
    static void waitShown(Activity activity, String text) {
        Harness.waitFor(text, () -> textView(activity.getWindow().getDecorView(), text) != null, 10_000);
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    static View row(Activity activity, String text) {
        View view = textView(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app started, not started yet; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
