/*
 * Supplies BookManager instances for Dagger: each get() builds a new BookManager with its
 * no-argument constructor and then runs the members injector on it, so the returned object already
 * has bookApi set.
 */
package com.syrorio.raz.api.tools;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BookManager_Factory implements Factory<BookManager> {
    private final MembersInjector<BookManager> membersInjector;

    public BookManager_Factory(MembersInjector<BookManager> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public BookManager get() {
        BookManager manager = new BookManager();
        membersInjector.injectMembers(manager);
        return manager;
    }

    public static Factory<BookManager> create(MembersInjector<BookManager> membersInjector) {
        return new BookManager_Factory(membersInjector);
    }
}
