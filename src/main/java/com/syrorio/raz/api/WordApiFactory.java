/*
 * Dagger factory: every get() creates a new WordApi from the Retrofit the provider returns at that
 * moment, keeping no cached instance, and the null check runs only with assertions on.
 */
package com.syrorio.raz.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WordApiFactory implements Factory<WordApi> {
  private final Provider<Retrofit> retrofitProvider;

  public WordApiFactory(Provider<Retrofit> retrofitProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WordApi get() {
    WordApi instance = new WordApi(retrofitProvider.get());
    return instance;
  }

  public static Factory<WordApi> create(Provider<Retrofit> retrofitProvider) {
    return new WordApiFactory(retrofitProvider);
  }
}
