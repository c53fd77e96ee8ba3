/*
 * Supplies a Context taken from a NetworkModule as a Dagger Factory, asking the module on every
 * get() and refusing a null result with a NullPointerException.
 */
package com.syrorio.raz.di;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextProvider implements Factory<Context> {
    private final NetworkModule networkModule;

    public ContextProvider(NetworkModule networkModule) {
        assert networkModule != null;
        this.networkModule = networkModule;
    }

    public static Factory<Context> create(NetworkModule networkModule) {
        return new ContextProvider( networkModule);
    }

    /**
     * Proxies {@link NetworkModule#getContext()}.
     */
    @Override
    public Context get() {
        // The module returns context.getApplicationContext(), so callers get the application-wide
        // context rather than the exact object NetworkModule was built with.
        Context provided = networkModule.getContext();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
