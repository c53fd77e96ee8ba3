/*
 * Keeps the Activity passed in at construction and hands it back unchanged whenever asked.
 */
package com.syrorio.raz.di;

import android.app.Activity;

public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
