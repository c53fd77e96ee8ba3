/*
 * Supplies an Activity taken from a FragmentModule as a Dagger Factory, asking the module again on
 * each get().
 */
package com.syrorio.raz.di;

import android.app.Activity;

import dagger.internal.Factory;

public final class FragmentActivityProvider implements Factory<Activity> {
    private final FragmentModule fragmentModule;

    public FragmentActivityProvider(FragmentModule fragmentModule) {
        assert fragmentModule != null;
        this.fragmentModule = fragmentModule;
    }

    public static Factory<Activity> create(FragmentModule fragmentModule) {
        return new FragmentActivityProvider( fragmentModule);
    }

    /**
     * Proxies {@link FragmentModule#provideActivity()}.
     */
    @Override
    public Activity get() {
        // Fragment.getActivity() returns null while the fragment is not attached, and this check
        // turns that case into a NullPointerException at injection time.
        Activity provided = fragmentModule.provideActivity();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
