/*
 * Initializer for HomeNaviDao's Lazy; invoke builds a HomeNaviDao through the marker constructor,
 * and the Lazy calls it once.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HomeNaviDaoFactory
extends Lambda<HomeNaviDao>
implements Function0<HomeNaviDao> {
    public static final HomeNaviDaoFactory INSTANCE = new HomeNaviDaoFactory();

    public final HomeNaviDao invoke() {
        return new HomeNaviDao(null);
    }

    HomeNaviDaoFactory() {
        super(0);
    }
}
