/*
 * Static accessor returning the shared VideoDao, resolved lazily on the first call through
 * VideoDaoProviderFactory.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VideoDaoProvider {
    private static final Lazy daoLazy = LazyKt.lazy(VideoDaoProviderFactory.INSTANCE);

    public static final VideoDao getVideoDao() {
        return (VideoDao) daoLazy.getValue();
    }
}
