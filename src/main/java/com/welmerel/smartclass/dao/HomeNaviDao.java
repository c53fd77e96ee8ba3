/*
 * Saves, reads and removes one integer under the home_navi_id key in the app preferences, with no
 * in-memory copy, so each read goes to preferences. A single instance is handed out by the
 * Companion's Lazy built from HomeNaviDaoFactory, and HomeNaviDaoProvider returns the same one.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.component.AppPreferences;
import com.welmerel.smartclass.AppServices;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HomeNaviDao {
    public static final Companion Companion;
    private static final Lazy<HomeNaviDao> lazyInstance$delegate;

    public final void setHomeNaviId(int homeNaviId) {
        AppServices.getPreferences().putInt("home_navi_id", homeNaviId);
    }

    public final int getHomeNaviId() {
        // Uses AppPreferences' own default value, since only the preferences and the key are
        // passed.
        return AppPreferences.getInt(AppServices.getPreferences(), "home_navi_id", 0, 2, null);
    }

    public final void clearHomeNaviId() {
        // Removes the key instead of storing a value, so the next read falls back to that default.
        AppServices.getPreferences().remove("home_navi_id");
    }

    private HomeNaviDao() {
    }

    public HomeNaviDao(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<HomeNaviDao> access$getLazyInstance$cp() {
        return lazyInstance$delegate;
    }

    static {
        // Only the Lazy is set up here; the HomeNaviDao is created on the first getInstance call.
        lazyInstance$delegate = LazyKt.lazy(HomeNaviDaoFactory.INSTANCE);
        Companion = new Companion(null);
    }

    public static final class Companion {
        static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/welmerel/smartclass/dao/HomeNaviDao;"))};

        public final HomeNaviDao getInstance() {
            Lazy<HomeNaviDao> lazy = HomeNaviDao.access$getLazyInstance$cp();
            KProperty kProperty = properties[0];
            return lazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
