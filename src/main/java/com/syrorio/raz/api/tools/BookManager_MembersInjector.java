/*
 * Fills BookManager's package-private bookApi field from a Provider, asking the provider once per
 * injectMembers call; passing a null instance throws NullPointerException before any field is
 * touched.
 */
package com.syrorio.raz.api.tools;

import com.syrorio.raz.api.BookApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookManager_MembersInjector implements MembersInjector<BookManager> {
    private final Provider<BookApi> apiProvider;

    public BookManager_MembersInjector(Provider<BookApi> apiProvider) {
        // The assert is checked only when the JVM runs with assertions enabled; otherwise a null
        // provider shows up as NullPointerException at the first injection.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(BookManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bookApi = apiProvider.get();
    }

    public static MembersInjector<BookManager> create(Provider<BookApi> apiProvider) {
        return new BookManager_MembersInjector(apiProvider);
    }
}
