/*
 * Supplies the Activity held by an ActivityModule through Dagger's Factory interface. Each get()
 * asks the module again and throws a NullPointerException instead of handing a null Activity to
 * the code being injected.
 */
package com.syrorio.raz.di;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityProvider implements Factory<Activity> {
    private final ActivityModule activityModule;

    public ActivityProvider(ActivityModule activityModule) {
        // This check runs only when assertions are enabled; otherwise a null module is stored and
        // the failure shows up later, when get() calls it.
        assert activityModule != null;
        this.activityModule = activityModule;
    }

    public static Factory<Activity> create(ActivityModule activityModule) {
        return new ActivityProvider( activityModule);
    }

    /**
     * Proxies {@link ActivityModule#getActivity()}.
     */
    @Override
    public Activity get() {
        Activity provided = activityModule.getActivity();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
