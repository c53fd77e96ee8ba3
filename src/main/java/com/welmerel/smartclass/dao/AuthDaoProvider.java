/*
 * Exposes the shared AuthDao through a static getter backed by its own Lazy over AuthDaoLoader.
 * The first call resolves AuthDao.Companion.getInstance() and caches it, so every later call
 * returns that same object.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AuthDaoProvider {
    static final KProperty[] delegates = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AuthDaoProvider.class, "app_productRelease"), "authDao", "getAuthDao()Lcom/welmerel/smartclass/dao/AuthDao;"))};
    private static final Lazy<AuthDao> authDaoLazy$delegate = LazyKt.lazy(AuthDaoLoader.INSTANCE);

    public static final AuthDao getAuthDao() {
        Lazy<AuthDao> lazy = authDaoLazy$delegate;
        KProperty kProperty = delegates[0];
        return lazy.getValue();
    }
}
