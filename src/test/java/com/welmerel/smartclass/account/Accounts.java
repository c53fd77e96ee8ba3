package com.welmerel.smartclass.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.AuthApi;
import com.welmerel.smartclass.api.AuthApiProvider;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.ui.presenter.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.adapter.rxjava.Result;

/**
 * Shared by the account tests: the app started from its launcher as a user who grants the permissions,
 * signed in as the app stores it, and what a user does and sees (typing, tapping, the last toast).
 */
final class Accounts {

    /**
     * The one wait limit every account test passes to Harness.
     */
    static final long WAIT = 10_000;

    private Accounts() {
    }

    /** A fresh device for each test: the server at its seed, the permissions granted, nobody signed in. */
    static Application reset() throws Exception {
        Harness.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Harness.PERMISSIONS);
        // Both the token and the user session are cleared, so launch() starts signed out unless a
        // test stores a token first.
        AuthDaoProvider.getAuthDao().clear();
        UserDaoProvider.getUserDao().clearSession();
        return app;
    }

    /** Starts the app from its launcher; returns the screen the splash hands over to. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash is built directly with the launcher's intent. Harness.next returns login or
        // home, depending on the stored token.
        return Harness.next(Robolectric.buildActivity(SplashActivity.class, intent).setup().get(), WAIT);
    }

    /** The server's answer to the app's login request. */
    @SuppressWarnings("unchecked")
    private static Result<AccessToken> askToken(String username, String password) {
        // 7 is the mask 0b111: the first three arguments, passed as null, take their Kotlin
        // defaults. "test-device" is a fixed device name.
        return (Result<AccessToken>) AuthApi.AuthApiDefaults
                .getToken$default(AuthApiProvider.getAuthApi(), null, null, null, username, "test-device", password, 7, null)
                .toBlocking().first();
    }

    /** A token from the server, got as the app's login gets it. */
    static AccessToken token(String username, String password) {
        Result<AccessToken> result = askToken(username, password);
        // A refused login fails the test here with the server's status code, rather than returning
        // a null body.
        if (!result.response().isSuccessful()) {
            throw new AssertionError("login refused: " + result.response().code());
        }
        return result.response().body();
    }

    /** Whether the server gives a token for these credentials. */
    static boolean canLogIn(String username, String password) {
        return askToken(username, password).response().isSuccessful();
    }

    /** Signed in earlier (the token stored as the app stores it), the app is started: the home screen. */
    static Activity signedIn(String username, String password) {
        // The token is stored before launch, so the splash takes the signed-in path to home.
        AuthDaoProvider.getAuthDao().setToken(token(username, password));
        return launch();
    }

    /** From home: the "me" tab, then one of its entries; returns the screen it opens. */
    static Activity openFromMe(Activity home, int entry) {
        // The "me" tab is tapped first, so the entry's view is there to tap.
        tap(home, R.id.ucenter);
        tap(home, entry);
        return Harness.next(home, WAIT);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        Harness.click(activity.findViewById(id));
    }

    /** Picks a grade in the grade dialog the way a user does: tap its cell, then OK. */
    static void pickGrade(FragmentActivity activity, String name) {
        // The grade dialog is found by its fragment tag, "Select Grade".
        DialogFragment dialog = (DialogFragment) Harness.fragment(activity.getSupportFragmentManager(), "Select Grade");
        RecyclerView grid = dialog.getDialog().findViewById(R.id.recycler_view);
        // Laying the grid out at a large fixed size makes every grade cell a child view. A
        // RecyclerView holds only the cells that fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 960, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only TextView cells are compared, by their exact text.
            if (cell instanceof TextView && name.equals(((TextView) cell).getText().toString())) {
                Harness.click(cell);
                // OK comes after the cell tap, since it confirms whichever grade is selected.
                Harness.click(dialog.getDialog().findViewById(R.id.ok));
                return;
            }
        }
        // No cell had this name, so the grade list lacks it.
        throw new AssertionError("no grade " + name);
    }

}
