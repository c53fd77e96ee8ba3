/*
 * Static accessor returning the shared UserDao, resolved lazily on the first call through
 * UserDaoProviderFactory.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserDaoProvider {
    private static final Lazy daoLazy = LazyKt.lazy(UserDaoProviderFactory.INSTANCE);

    public static final UserDao getUserDao() {
        return (UserDao) daoLazy.getValue();
    }
}
