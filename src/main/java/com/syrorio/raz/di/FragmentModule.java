/*
 * Returns the Activity of a given Fragment, read from the fragment on each call rather than
 * captured at construction.
 */
package com.syrorio.raz.di;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    public Activity provideActivity() {
        return fragment.getActivity();
    }
}
