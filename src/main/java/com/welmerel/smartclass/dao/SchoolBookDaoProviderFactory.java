/*
 * Zero-argument Kotlin function behind SchoolBookDaoProvider's lazy value. It builds nothing
 * itself and returns SchoolBookDao.Companion.getInstance(), so the provider and the companion hand
 * out the same object.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SchoolBookDaoProviderFactory extends Lambda implements Function0 {
    public static final SchoolBookDaoProviderFactory INSTANCE = new SchoolBookDaoProviderFactory();

    SchoolBookDaoProviderFactory() {
        super(0);
    }

    public final SchoolBookDao createDao() {
        return SchoolBookDao.Companion.getInstance();
    }

    @Override
    public Object invoke() {
        return this.createDao();
    }
}
