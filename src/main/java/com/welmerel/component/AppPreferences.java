/*
 * Wraps one SharedPreferences file with typed getters and setters. PreferencesInitializer opens
 * the file lazily on first access, using the Context from Component's bridge, so Component must be
 * initialized before any read or write. Writes go through edit().apply(), which updates memory at
 * once and writes to disk in the background. The static methods that take overloadCallMask fill in
 * a default argument when bit 2 is set.
 */
package com.welmerel.component;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Set;

public final class AppPreferences {

    /**
     * Resolved per instance on the first getPref call; each AppPreferences holds its own Lazy, yet
     * all of them open the same "app_pref" file.
     */
    private final Lazy prefLazy;
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppPreferences.class), "pref", "getPref()Landroid/content/SharedPreferences;"))};
    public static final AppPreferences.PreferencesCompanion companion = new AppPreferences.PreferencesCompanion(null);

    private final SharedPreferences getPref() {
        Lazy lazy = this.prefLazy;
        KProperty property = propertyDelegates[0];
        return (SharedPreferences)lazy.getValue();
    }

    public final float getFloat(String key, float def) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this.getPref().getFloat(key, def);
    }

    public final int getInt(String key, int def) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this.getPref().getInt(key, def);
    }

    /**
     * Default-argument bridge: when bit 2 of overloadCallMask is set (for example mask 2 or 3),
     * def becomes 0 whatever was passed, so a missing key reads as 0; any other mask passes def
     * through unchanged.
     */
    public static int getInt(AppPreferences $this, String key, int def, int overloadCallMask, Object marker) {
        if((overloadCallMask & 2) != 0) {
            def = 0;
        }

        return $this.getInt(key, def);
    }

    public final String getString(String key, String def) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(def, "def");
        String value = this.getPref().getString(key, def);
        // A null from getString ends here with a NullPointerException, so this method never
        // returns null.
        if(value == null) {
            Intrinsics.throwNpe();
        }
        return value;
    }

    /**
     * When bit 2 of the mask is set, def is replaced by an empty string before delegating.
     */
    public static String getString(AppPreferences $this, String key, String def, int overloadCallMask, Object marker) {
        if((overloadCallMask & 2) != 0) {
            def = "";
        }
        return $this.getString(key, def);
    }

    public final Set<String> getStringSet(String key, Set<String> def) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(def, "def");

        // Returns the set exactly as SharedPreferences gives it; Android documents that this
        // instance must not be modified by the caller.
        return this.getPref().getStringSet(key, def);
    }

    /**
     * The stored value of any type, or null when the key is missing.
     */
    public final Object get(String key) {
        // getAll builds a map of every entry on each call, so this costs more than the typed
        // getters.
        return getPref().getAll().get(key);
    }

    public final void remove(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Removing a key that is absent does nothing; apply queues the write without blocking.
        this.getPref().edit().remove(key).apply();
    }

    public final boolean getBoolean(String key, boolean def) {
        Intrinsics.checkParameterIsNotNull(key, "key");

        return this.getPref().getBoolean(key, def);
    }

    public final void putFloat(String key, float value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.getPref().edit().putFloat(key, value).apply();
    }

    public final void putInt(String key, int value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.getPref().edit().putInt(key, value).apply();
    }

    public final void putString(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.getPref().edit().putString(key, value).apply();
    }

    public final void putStringSet(String key, Set<String> value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.getPref().edit().putStringSet(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.getPref().edit().putBoolean(key, value).apply();
    }

    public AppPreferences() {
        this.prefLazy = LazyKt.lazy((Function0)PreferencesInitializer.INSTANCE);
    }

    /**
     * Has no members; it exists only to back the static companion field.
     */
    public static final class PreferencesCompanion {
        private PreferencesCompanion() {
        }

        public PreferencesCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
