/*
 * Zero-argument Kotlin function behind UserDaoProvider's lazy value. It returns
 * UserDao.Companion.getInstance() instead of a new object, so both access paths share one UserDao.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserDaoProviderFactory extends Lambda implements Function0 {
    public static final UserDaoProviderFactory INSTANCE = new UserDaoProviderFactory();

    UserDaoProviderFactory() {
        super(0);
    }

    public final UserDao createDao() {
        return UserDao.Companion.getInstance();
    }

    @Override
    public Object invoke() {
        return this.createDao();
    }
}
