/*
 * Dagger factory: each get() builds a fresh BookApi from the provider's current Retrofit and
 * caches nothing, and the constructor's null check runs only with assertions enabled.
 */
package com.syrorio.raz.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BookApiFactory implements Factory<BookApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BookApiFactory(Provider<Retrofit> retrofitProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookApi get() {
    BookApi instance = new BookApi(retrofitProvider.get());
    return instance;
  }

  public static Factory<BookApi> create(Provider<Retrofit> retrofitProvider) {
    return new BookApiFactory(retrofitProvider);
  }
}
