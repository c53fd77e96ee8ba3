/*
 * Static access to the shared CourseDao through a Lazy over CourseDaoLoader. The first
 * getCourseDao call resolves CourseDao.Companion.getInstance() and caches it, so each call returns
 * the one instance.
 */
package com.welmerel.smartclass.dao;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class CourseDaoProvider {
    static final KProperty[] delegates = {Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(CourseDaoProvider.class, "app_productRelease"), "courseDao", "getCourseDao()Lcom/welmerel/smartclass/dao/CourseDao;"))};
    private static final Lazy<CourseDao> courseDaoLazy$delegate = LazyKt.lazy(CourseDaoLoader.INSTANCE);

    public static final CourseDao getCourseDao() {
        Lazy<CourseDao> lazy = courseDaoLazy$delegate;
        KProperty kProperty = delegates[0];
        return lazy.getValue();
    }
}
