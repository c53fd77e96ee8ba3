/*
 * Initializer for CourseDao's Lazy; invoke creates a CourseDao through its marker constructor, and
 * the Lazy runs it once.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CourseDaoFactory
extends Lambda<CourseDao>
implements Function0<CourseDao> {
    public static final CourseDaoFactory INSTANCE = new CourseDaoFactory();

    public final CourseDao invoke() {
        return new CourseDao(null);
    }

    CourseDaoFactory() {
        super(0);
    }
}
