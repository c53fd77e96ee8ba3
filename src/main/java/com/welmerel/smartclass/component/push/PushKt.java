/*
 * Holds the process-wide PushService. PushServiceFactory creates it on the first getPush() call,
 * and later calls reuse it. Kotlin's default lazy synchronizes creation, so concurrent first calls
 * still build only one JPushService.
 */
package com.welmerel.smartclass.component.push;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PushKt {
    static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(PushKt.class, "app_productRelease"), "push", "getPush()Lcom/welmerel/smartclass/component/push/Push;"))};
    private static final Lazy pushService;

    public static final PushService getPush() {
        Lazy lazy = pushService;
        KProperty property = delegates[0];
        // The cast holds because PushServiceFactory returns only JPushService instances.
        return (PushService) lazy.getValue();
    }

    static {
        pushService = LazyKt.lazy((Function0) PushServiceFactory.INSTANCE);
    }
}
