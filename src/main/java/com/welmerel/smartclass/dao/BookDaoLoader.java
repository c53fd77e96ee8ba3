/*
 * Initializer that returns the shared BookDao from its Companion, so BookDaoProvider's Lazy holds
 * that same instance.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BookDaoLoader
extends Lambda<BookDao>
implements Function0<BookDao> {
    public static final BookDaoLoader INSTANCE = new BookDaoLoader();

    public final BookDao invoke() {
        return BookDao.Companion.getInstance();
    }

    BookDaoLoader() {
        super(0);
    }
}
