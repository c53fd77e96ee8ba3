/*
 * Base fragment over the MVP BaseFragment. It forwards pause and resume to the presenter delegate,
 * empties a view cache map when the view is destroyed, and offers getArgument, which reads a value
 * from a given bundle, then from the fragment's arguments, then falls back to a default.
 */
package com.welmerel.smartclass.base;

import android.os.Bundle;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment<V extends BasePresenter<? extends BaseView<? extends V>>> extends com.welmerel.mvp.BaseFragment<V> {

    private boolean firstLoad = true;

    private HashMap findViewCache;

    /**
     * Checks the bundle first, then getArguments, so a key missing from both returns fallback. A
     * null bundle only skips the first lookup, but null fragment arguments throw through
     * Intrinsics.throwNpe. The cast to T is unchecked, so a wrong type only fails where the caller
     * uses the value.
     */
    protected final <T> T getArgument(Bundle bundle, String key, T fallback) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        T ret = null;
        if (bundle != null) {
            ret = (T) bundle.get(key);

        }
        if (ret == null) {
            Bundle args = getArguments();
            if (args == null) {
                Intrinsics.throwNpe();
            }
            ret = (T) args.get(key);
        }
        return ret != null ? ret : fallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onPause() {
        // The delegate is paused before the parent fragment's onPause and resumed after its
        // onResume.
        getDelegate().onPause();
        super.onPause();
        boolean firstLoad = this.firstLoad;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
        boolean firstLoad = this.firstLoad;
    }

    /**
     * A null cache is skipped, so this is harmless before any entry was stored.
     */
    public void clearCache() {
        if (findViewCache != null)
            findViewCache.clear();
    }
}
