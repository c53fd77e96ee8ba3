package com.welmerel.smartclass.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import org.robolectric.Robolectric;

/** What the tests of the school services do as a user beyond {@link Harness}: open the services tab, wait. */
final class Services {

    static final long WAIT = 10_000;

    private Services() {
    }

    /** {@link Harness#logIn(String, String)}, then waits for the control rules the home screen fetches. */
    static HomeActivity logIn(String username, String password) {
        HomeActivity activity = Harness.logIn(username, password);
        Harness.waitFor("the control rules", () -> UserDaoProvider.getUserDao().getControlRules() != null, WAIT);
        return activity;
    }

    /** Logs lihua in and opens the home's services tab; answers the tab's view. */
    static View servicesTab() {
        HomeActivity home = logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.material));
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

    static void waitToShow(Activity activity, String text) {
        Harness.waitFor(text, () -> Harness.textView(activity.getWindow().getDecorView(), text) != null, WAIT);
    }
}
