/*
 * Static accessor for the shared SchoolBookDao, resolved lazily on the first call through
 * SchoolBookDaoProviderFactory.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SchoolBookDaoProvider {
    private static final Lazy daoLazy = LazyKt.lazy(SchoolBookDaoProviderFactory.INSTANCE);

    public static final SchoolBookDao getSchoolBookDao() {
        return (SchoolBookDao) daoLazy.getValue();
    }
}
