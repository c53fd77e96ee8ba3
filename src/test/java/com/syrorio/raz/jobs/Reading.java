package com.syrorio.raz.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.api.AuthApi;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.component.SnowlandManager;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandActivity;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import retrofit2.adapter.rxjava.Result;
import stubserver.SchoolServer;

/**
 * What the reading tests do as a user: signed in to the app, the reading module opened as Android opens
 * SnowlandActivity by its manifest entry; waiting, finding what is shown, tapping.
 */
final class Reading {

    /**
     * In milliseconds.
     */
    static final long WAIT = 10_000;

    private Reading() {
    }

    /** The server at its seed, the permissions granted, nobody signed in; the screens opened are followed for {@link Harness#closeAll()}. */
    static SchoolServer reset() throws Exception {
        SchoolServer server = Harness.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the reading home's level as on a new device (the app's preferences outlive a test)
        AppServices.getPreferences().remove(SnowlandManager.INSTANCE.getLevelSelectedKey());
        // Robolectric's media player is told what the book's audio files hold: a second of sound
        // the device is on Wi-Fi (on a mobile network the module asks before downloading a book)
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source lasts 1000 ms unless a test sets another provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return server;
    }

    /** Signed in to the app (its token stored as its login stores it) and started: the home, with the user loaded. */
    @SuppressWarnings("unchecked")
    static Activity signIn(String username, String password) {
        // 7 (binary 111) marks the first three arguments as defaulted, so the nulls passed for
        // them are not used.
        AccessToken token = ((Result<AccessToken>) AuthApi.AuthApiDefaults.getToken$default(AuthApiProvider.getAuthApi(),
                null, null, null, username, "test-device", password, 7, null).toBlocking().first()).response().body();
        AuthDaoProvider.getAuthDao().setToken(token);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent, as the device's home screen starts the app.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows the splash screen to the next screen it starts.
        Activity home = Harness.next(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), WAIT);
        Harness.waitFor("the signed-in user", () -> UserDaoProvider.getUserDao().getAppUser() != null, WAIT);
        return home;
    }

    /** Android starts the reading module's screen by its manifest entry. */
    static SnowlandActivity openReading() {
        // Drains every intent started so far; the empty body is the point, so nextStarted only
        // sees what comes after.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home started before is not what this test follows
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnowlandActivity.class);
        return Robolectric.buildActivity(SnowlandActivity.class, intent).setup().get();
    }

    /** A text view under root that shows the text, or null. */
    static TextView find(View root, String text) {
        // A RecyclerView is laid out first so its rows exist to be searched.
        if (root instanceof RecyclerView) {
            lay((RecyclerView) root);
        }
        // Only shown views match, so hidden text with the same words is skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text. */
    static TextView waitShown(Activity activity, String text) {
        // An array so the lambda can hand back the view it found.
        TextView[] found = new TextView[1];
        Harness.waitFor("\"" + text + "\" on screen",
                () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null, WAIT);
        return found[0];
    }

    /** A list laid out at a tablet's size, so its rows are bound as on screen. */
    static void lay(RecyclerView list) {
        // Exactly 1200 by 1800 pixels, enough for the rows the tests look for to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1800);
    }

    /** The row of a list that shows the text, as a user taps it. */
    static View row(View text) {
        View row = text;
        // The text must be inside a RecyclerView; the row is the list's direct child.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Each call takes one started intent off the queue, so two calls never return the same intent.
     */
    static Intent nextStarted() {
        Intent[] started = new Intent[1];
        Harness.waitFor("a screen to be started",
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, WAIT);
        return started[0];
    }
}
