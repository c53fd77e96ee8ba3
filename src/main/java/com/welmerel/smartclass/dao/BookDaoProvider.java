/*
 * Static access to the shared BookDao through a Lazy over BookDaoLoader. The first getBookDao call
 * resolves BookDao.Companion.getInstance() and caches it, so each call returns that one object.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class BookDaoProvider {
    static final KProperty[] delegates = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(BookDaoProvider.class, "app_productRelease"), "bookDao", "getBookDao()Lcom/welmerel/smartclass/dao/BookDao;"))};
    private static final Lazy<BookDao> bookDaoLazy$delegate = LazyKt.lazy(BookDaoLoader.INSTANCE);

    public static final BookDao getBookDao() {
        Lazy<BookDao> lazy = bookDaoLazy$delegate;
        KProperty kProperty = delegates[0];
        return lazy.getValue();
    }
}
