/*
 * Zero-argument Kotlin function that SchoolBookDao's lazy value runs to build its single instance;
 * invoke returns a new SchoolBookDao from createDao.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SchoolBookDaoFactory extends Lambda implements Function0 {
    public static final SchoolBookDaoFactory INSTANCE = new SchoolBookDaoFactory();

    SchoolBookDaoFactory() {
        super(0);
    }

    public final SchoolBookDao createDao() {
        return new SchoolBookDao();
    }

    @Override
    public Object invoke() {
        return this.createDao();
    }
}
