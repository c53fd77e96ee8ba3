/*
 * Initializer for BookDao's Lazy; invoke builds a new BookDao through the marker constructor, and
 * the Lazy runs it once.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BookDaoFactory
extends Lambda<BookDao>
implements Function0<BookDao> {
    public static final BookDaoFactory INSTANCE = new BookDaoFactory();

    public final BookDao invoke() {
        return new BookDao(null);
    }

    BookDaoFactory() {
        super(0);
    }
}
