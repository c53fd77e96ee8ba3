/*
 * Supplies an AuthStore from a NetworkModule as a Dagger Factory. Both UserSessionProvider and
 * OkHttpClientProvider take their store through a Provider of this type.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.auth.AuthStore;

import dagger.internal.Factory;

public final class TokenStoreProvider implements Factory<AuthStore> {
  private final NetworkModule networkModule;

  public TokenStoreProvider(NetworkModule networkModule) {
    assert networkModule != null;
    this.networkModule = networkModule;
  }

  public static Factory<AuthStore> create(NetworkModule networkModule) {
    return new TokenStoreProvider( networkModule);
  }

  /**
   * Proxies {@link NetworkModule#provideTokenStore()}.
   */
  @Override
  public AuthStore get() {
    // The module builds a new AuthStore over its context on each call.
    AuthStore provided = networkModule.provideTokenStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
