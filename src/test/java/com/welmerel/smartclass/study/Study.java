package com.welmerel.smartclass.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.BookDaoProvider;
import com.welmerel.smartclass.dao.CourseDaoProvider;
import com.welmerel.smartclass.dao.HomeNaviDaoProvider;
import com.welmerel.smartclass.dao.PaperDao;
import com.welmerel.smartclass.dao.PaperDaoHolder;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.PAPERTYPES;
import com.welmerel.smartclass.model.PROVINCES;
import com.welmerel.smartclass.model.Year;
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

/** What the study-tool tests do as a user: open the app, log in, tap a tool on the course tab, find and tap rows. */
final class Study {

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

    private Study() {
    }

    /** A device where nobody is signed in and nothing is kept (the app's singletons outlive a test), the server at its seed. */
    static SchoolServer reset() throws IOException {
        opened.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(OPENED);
        SchoolServer server = Harness.server();
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
        UserDaoProvider.getUserDao().clearSession();
        AuthDaoProvider.getAuthDao().clear();
        CourseDaoProvider.getCourseDao().clear();
        HomeNaviDaoProvider.getHomeNaviDao().clearHomeNaviId();
        VideoDaoProvider.getVideoDao().clearSession();
        BookDaoProvider.getBookDao().clear();
        PaperDao papers = PaperDaoHolder.getPaperDao();
        papers.setGrade(GRADES.ALL);
        papers.setYear(new Year(0, "全部"));
        papers.setProvince(PROVINCES.ALL);
        papers.setPaperType(PAPERTYPES.ALL);
        papers.setPackagePaperType(PAPERTYPES.ALL);
        return server;
    }

    /** Closes the screens the test opened, as Android does when the app ends. */
    static void closeAll() {
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
        opened.clear();
    }

    /** Opens the app at its splash, logs in as lihua and answers the home screen (its course tab). */
    static HomeActivity logIn() {
        // an error on another thread is printed, not left to Bugly's crash handler (which would end the JVM)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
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
        return Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
    }

    /** Taps the tool (R.id.vocabulary, preview or paper) on the home's course tab: the screen it opens. */
    static <T extends Activity> T open(HomeActivity home, int tool) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.side_content);
        click(tab.getView().findViewById(tool));
        return Harness.next(home, 5_000);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until a text view under root shows the text. */
    static void waitShows(View root, String text) {
        try {
            Harness.waitFor(text, () -> textView(root, text) != null, 10_000);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(root, new ArrayList<>()));
        }
    }

    static List<String> texts(View root, List<String> into) {
        if (root instanceof TextView && root.isShown()) {
            into.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts(((ViewGroup) root).getChildAt(i), into);
        }
        return into;
    }

    static boolean shows(View root, String text) {
        return textView(root, text) != null;
    }

    /** Clicks the list row (or the view itself, when no list holds it) that shows the text. */
    static void clickRow(View root, String text) {
        View view = textView(root, text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        click(view.getParent() instanceof RecyclerView ? view : textView(root, text));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity the app started last, not started yet; null when none. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of the dialog showing under the tag, or null. */
    static View dialog(FragmentManager fm, String tag) {
        Fragment f = Harness.fragment(fm, tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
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
}
