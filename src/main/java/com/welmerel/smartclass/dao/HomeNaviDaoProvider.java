/*
 * Static getter for the shared HomeNaviDao, backed by a Lazy over HomeNaviDaoLoader. The first
 * getHomeNaviDao call resolves HomeNaviDao.Companion.getInstance() and stores it, so later calls
 * return that one instance without going through the Companion again.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HomeNaviDaoProvider {
    static final KProperty[] delegates = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(HomeNaviDaoProvider.class, "app_productRelease"), "homeNaviDao", "getHomeNaviDao()Lcom/welmerel/smartclass/dao/HomeNaviDao;"))};
    private static final Lazy<HomeNaviDao> homeNaviDaoLazy$delegate = LazyKt.lazy(HomeNaviDaoLoader.INSTANCE);

    public static final HomeNaviDao getHomeNaviDao() {
        Lazy<HomeNaviDao> lazy = homeNaviDaoLazy$delegate;
        KProperty kProperty = delegates[0];
        return lazy.getValue();
    }
}
