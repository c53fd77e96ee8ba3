/*
 * Initializer that returns the shared HomeNaviDao from its Companion, so HomeNaviDaoProvider's
 * Lazy caches that same object rather than a new one.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HomeNaviDaoLoader
extends Lambda<HomeNaviDao>
implements Function0<HomeNaviDao> {
    public static final HomeNaviDaoLoader INSTANCE = new HomeNaviDaoLoader();

    public final HomeNaviDao invoke() {
        return HomeNaviDao.Companion.getInstance();
    }

    HomeNaviDaoLoader() {
        super(0);
    }
}
