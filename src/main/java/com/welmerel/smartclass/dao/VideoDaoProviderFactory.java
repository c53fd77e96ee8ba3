/*
 * Zero-argument Kotlin function behind VideoDaoProvider's lazy value. It returns
 * VideoDao.Companion.getInstance() instead of a new object, so both access paths share one
 * VideoDao.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VideoDaoProviderFactory extends Lambda implements Function0 {
    public static final VideoDaoProviderFactory INSTANCE = new VideoDaoProviderFactory();

    VideoDaoProviderFactory() {
        super(0);
    }

    public final VideoDao createDao() {
        return VideoDao.Companion.getInstance();
    }

    @Override
    public Object invoke() {
        return this.createDao();
    }
}
