/*
 * Dagger factory: each get() builds a fresh UserApi from the provider's current Retrofit and
 * caches nothing, and the constructor's null check runs only with assertions enabled.
 */
package com.syrorio.raz.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserApiFactory implements Factory<UserApi> {
  private final Provider<Retrofit> retrofitProvider;

  public UserApiFactory(Provider<Retrofit> retrofitProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    UserApi instance = new UserApi(retrofitProvider.get());
    return instance;
  }

  public static Factory<UserApi> create(Provider<Retrofit> retrofitProvider) {
    return new UserApiFactory(retrofitProvider);
  }
}
