/*
 * Stores the current class, the school name and a first-load flag for class info in the app
 * preferences. The class is kept as JSON and cached in a field after its first non-empty load,
 * while the school and the flag are read from preferences on each call. One instance is shared
 * through the Companion's Lazy from CourseDaoFactory, and CourseDaoProvider returns that same
 * instance.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.Klass;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class CourseDao {
    public static final Companion Companion;
    /**
     * Cached class; null until a stored non-empty JSON value has been parsed.
     */
    private Klass klass;
    private static final Lazy<CourseDao> lazyInstance$delegate;

    public final void setFirstLoadKlassInfo(boolean firstLoadKlassInfo) {
        AppServices.getPreferences().putBoolean("first_load_klass_info", firstLoadKlassInfo);
    }

    public final boolean isFirstLoadKlassInfo() {
        // Reads true when the flag was never stored, and clear writes true back.
        return AppServices.getPreferences().getBoolean("first_load_klass_info", true);
    }

    public final void setKlass(Klass value) {
        // Preferences are written before the field, so a failed serialization does not change the
        // cached class.
        AppServices.getPreferences().putString("current_klass", JsonSerializer.toJson(value));
        this.klass = value;
    }

    public final Klass getKlass() {
        try {
            if (this.klass == null) {
                String string = AppServices.getPreferences().getString("current_klass", "");
                this.klass = string.length() == 0 ? null : (Klass) JsonSerializer.getMoshi().adapter(Klass.class).fromJson(string);
            }
            Klass klass = this.klass;
            // With no stored class, a new Klass with id 0 and a fixed name is built on every call
            // and never cached, so later calls read preferences again.
            return klass != null ? klass : new Klass(0, "\u5176\u5b83\u6559\u5b66\u73ed\u7ea7");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setCurrentSchool(String currentSchool) {
        AppServices.getPreferences().putString("current_school", currentSchool);
    }

    public final String getCurrentSchool() {
        return AppServices.getPreferences().getString("current_school", "\u667a\u6167\u8bfe\u5802");
    }

    public final void clear() {
        // Clears the cached class first, then stores empty strings for school and class and sets
        // the first-load flag back to true, so getKlass falls back to its default Klass.
        this.klass = null;
        AppServices.getPreferences().putString("current_school", "");
        AppServices.getPreferences().putString("current_klass", "");
        AppServices.getPreferences().putBoolean("first_load_klass_info", true);
    }

    private CourseDao() {
    }

    public CourseDao(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<CourseDao> access$getLazyInstance$cp() {
        return lazyInstance$delegate;
    }

    // Rethrows the parser's checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The CourseDao is not built here; the Lazy creates it on the first getInstance call.
        lazyInstance$delegate = LazyKt.lazy(CourseDaoFactory.INSTANCE);
        Companion = new Companion(null);
    }

    public static final class Companion {
        static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/welmerel/smartclass/dao/CourseDao;"))};

        public final CourseDao getInstance() {
            Lazy<CourseDao> lazy = CourseDao.access$getLazyInstance$cp();
            KProperty kProperty = properties[0];
            return lazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
