/*
 * Initializer that fetches the shared CourseDao from its Companion, letting CourseDaoProvider's
 * Lazy hold that same instance.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CourseDaoLoader
extends Lambda<CourseDao>
implements Function0<CourseDao> {
    public static final CourseDaoLoader INSTANCE = new CourseDaoLoader();

    public final CourseDao invoke() {
        return CourseDao.Companion.getInstance();
    }

    CourseDaoLoader() {
        super(0);
    }
}
