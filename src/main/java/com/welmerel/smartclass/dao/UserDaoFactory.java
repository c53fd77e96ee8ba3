/*
 * Zero-argument Kotlin function that UserDao's lazy value runs once to build the shared instance;
 * invoke returns a new UserDao from createDao.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserDaoFactory extends Lambda implements Function0 {
    public static final UserDaoFactory INSTANCE = new UserDaoFactory();

    UserDaoFactory() {
        super(0);
    }

    public final UserDao createDao() {
        return new UserDao();
    }

    @Override
    public Object invoke() {
        return this.createDao();
    }
}
