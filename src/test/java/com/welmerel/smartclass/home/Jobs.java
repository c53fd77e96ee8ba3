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

    /** What a background thread threw, if it did. */
    static volatile Throwable crash;

    private Jobs() {
    }

    /**
     * A device where nobody is signed in (the app's singletons outlive a test: they are cleared as the app's
     * logout clears them), the permissions granted, the server back at its seed.
     */
    static stubserver.SchoolServer reset() throws java.io.IOException {
        crash = null;
        opened.clear();
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Opened());
        stubserver.SchoolServer server = Harness.server();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        com.welmerel.smartclass.dao.UserDaoProvider.getUserDao().clearSession();
        com.welmerel.smartclass.dao.AuthDaoProvider.getAuthDao().clear();
        com.welmerel.smartclass.dao.CourseDaoProvider.getCourseDao().clear();
        com.welmerel.smartclass.dao.HomeNaviDaoProvider.getHomeNaviDao().clearHomeNaviId();
        com.welmerel.smartclass.dao.VideoDaoProvider.getVideoDao().clearSession();
        com.welmerel.smartclass.dao.LiveDaoHolder.getLiveDao().clear();
        return server;
    }

    /**
     * Closes the screens the test opened, as Android does when the app ends: their subscriptions to the
     * app's event bus end with them (the bus outlives the test; a screen left open would hold events back).
     */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
    }

    private static final java.util.List<Activity> opened = new java.util.ArrayList<>();

    private static final class Opened implements android.app.Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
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
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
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
        android.content.Intent[] home = new android.content.Intent[1];
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Harness.waitFor("the home screen", () -> {
            for (android.content.Intent i; (i = app.getNextStartedActivity()) != null; ) {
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
        return textView(root, text) != null;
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

    private static TextView textView(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the app started last (without starting it). */
    static android.content.Intent started() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks the entry with the title in the popup menu that is showing. */
    static void pickFromPopup(String title) {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = find(popup.getContentView(), android.widget.ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the popup");
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown under the tag in the fragment manager or in those of its fragments, or null. */
    static View dialog(FragmentManager fm, String tag) {
        Fragment f = fragment(fm, tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }

    static Fragment fragment(FragmentManager fm, String tag) {
        Fragment found = fm.findFragmentByTag(tag);
        for (Fragment child : fm.getFragments()) {
            if (found == null && child != null && child.isAdded()) {
                found = fragment(child.getChildFragmentManager(), tag);
            }
        }
        return found;
    }

    static View prompt(FragmentActivity activity) {
        return dialog(activity.getSupportFragmentManager(), "Prompt");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
