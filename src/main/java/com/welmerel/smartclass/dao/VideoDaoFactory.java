/*
 * Zero-argument Kotlin function that VideoDao's lazy value runs once to build the shared instance;
 * invoke returns a new VideoDao from createDao.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VideoDaoFactory extends Lambda implements Function0 {
    public static final VideoDaoFactory INSTANCE = new VideoDaoFactory();

    VideoDaoFactory() {
        super(0);
    }

    public final VideoDao createDao() {
        return new VideoDao();
    }

    @Override
    public Object invoke() {
        return this.createDao();
    }
}
