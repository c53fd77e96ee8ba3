/*
 * Static entry points to the Component singleton and to a Handler on the main thread. The Handler
 * is built once, on the first call, from the main Looper. Work posted to it therefore runs on the
 * UI thread, whichever thread called getUiHandler.
 */
package com.welmerel.component;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ComponentLocator {

    private static final Lazy uiHandlerLazy;
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(ComponentLocator.class, "component_release"), "uiHandler", "getUiHandler()Landroid/os/Handler;"))};

    /**
     * Forwards to the companion; the returned Component may still be empty if initialize has not
     * run yet.
     */
    public static final Component getComponent() {
        return Component.companion.getInstance();
    }

    public static final Handler getUiHandler() {
        Lazy lazy = uiHandlerLazy;
        KProperty property = propertyDelegates[0];
        return (Handler)lazy.getValue();
    }

    static {
        uiHandlerLazy = LazyKt.lazy((Function0)MainHandlerInitializer.INSTANCE);
    }
}
