/*
 * Holds the process-wide Component singleton and the services that other classes fetch from it:
 * the bridge, the exception config, the database helper, the preferences and the model adapters.
 * ComponentInitializer creates the instance lazily, and empty, through the companion's
 * getInstance. initialize must then run before the getters, because each getter throws an
 * uninitialized-property exception while its field is null. PreferencesInitializer reads the
 * bridge, so AppPreferences can open its file only after initialize.
 */
package com.welmerel.component;

import com.welmerel.component.config.ComponentConfig;
import com.welmerel.component.util.DebugFlags;
import com.welmerel.component.db.DatabaseHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class Component {

    /**
     * Starts as true, but the value reaches DebugFlags only when setDebugEnabled runs.
     */
    private boolean debugEnabled = true;
    private static final Lazy componentLazy;
    public static final Component.ComponentCompanion companion = new Component.ComponentCompanion(null);
    /**
     * Public fields filled by initialize; reading them directly skips the null checks that the
     * getters make.
     */
    public ComponentBridge bridge;
    public ComponentConfig exHandler;
    public DatabaseHelper dbHelper;
    public AppPreferences preferences;
    public Object[] modelConvertAdapters;

    private Component() {
    }

    /**
     * Lets ComponentInitializer build the instance while the no-argument constructor stays
     * private.
     */
    public Component(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final Lazy getComponentLazy() {
        return componentLazy;
    }

    public final ComponentBridge getBridge() {
        ComponentBridge bridge = this.bridge;
        if (bridge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bridge");
        }

        return bridge;
    }

    /**
     * Each argument is null-checked before any field is assigned, so a null argument throws and
     * leaves the object unchanged. Calling this again replaces all five fields.
     */
    public final void initialize(ComponentBridge componentBridge, ComponentConfig exHandler, DatabaseHelper dbHelper, AppPreferences preferences, Object[] modelConvertAdapters) {
        Intrinsics.checkParameterIsNotNull(componentBridge, "componentBridge");
        Intrinsics.checkParameterIsNotNull(exHandler, "exHandler");
        Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");
        Intrinsics.checkParameterIsNotNull(modelConvertAdapters, "modelConvertAdapters");
        this.bridge = componentBridge;
        this.exHandler = exHandler;
        this.dbHelper = dbHelper;
        this.preferences = preferences;
        this.modelConvertAdapters = modelConvertAdapters;
    }

    /**
     * Default-argument bridge: when bit 8 of overloadCallMask is set, the passed preferences are
     * replaced by a new AppPreferences. For example, mask 8 ignores the argument and mask 0 keeps
     * it.
     */
    public static void initialize(Component component, ComponentBridge componentBridge, ComponentConfig exHandler, DatabaseHelper dbHelper, AppPreferences preferences, Object[] modelConvertAdapters, int overloadCallMask, Object marker) {
        if ((overloadCallMask & 8) != 0) {
            preferences = new AppPreferences();
        }

        component.initialize(componentBridge, exHandler, dbHelper, preferences, modelConvertAdapters);
    }

    /**
     * Also forwards the flag to DebugFlags, so code that reads DebugFlags follows this setting.
     */
    public final void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        DebugFlags.INSTANCE.setEnabled(this.debugEnabled);
    }

    public final ComponentConfig getExHandler() {
        ComponentConfig exHandler = this.exHandler;
        if (exHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exHandler");
        }

        return exHandler;
    }

    public final AppPreferences getPreferences() {
        AppPreferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
        }

        return preferences;
    }

    public final Object[] getModelConvertAdapters() {
        Object[] adapters = this.modelConvertAdapters;
        if (adapters == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modelConvertAdapters");
        }

        return adapters;
    }

    static {
        // The initializer runs on the first getInstance call; Kotlin's default lazy is
        // synchronized, so concurrent first calls still share one instance.
        componentLazy = LazyKt.lazy((Function0)ComponentInitializer.INSTANCE);
    }

    public static final class ComponentCompanion {
        /**
         * Property reference for the lazy instance; getInstance reads it but returns the value of
         * the Lazy.
         */
        static final KProperty[] instanceDelegates = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ComponentCompanion.class), "instance", "getInstance()Lcom/welmerel/component/Component;"))};

        public final Component getInstance() {
            Lazy lazy = Component.getComponentLazy();
            KProperty property = ComponentCompanion.instanceDelegates[0];
            return (Component)lazy.getValue();
        }

        private ComponentCompanion() {
        }

        public ComponentCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
