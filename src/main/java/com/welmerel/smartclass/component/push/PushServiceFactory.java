/*
 * Zero-argument function object handed to the lazy in PushKt. invoke() builds a JPushService bound
 * to the application context, so the service never holds an Activity context.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;

import com.welmerel.smartclass.AppServices;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PushServiceFactory extends Lambda implements Function0 {
    public static final PushServiceFactory INSTANCE;

    public final JPushService create() {
        return new JPushService((Context) AppServices.getApp());
    }

    @Override
    public Object invoke() {
        return create();
    }

    PushServiceFactory() {
        super(0);
    }

    static {
        INSTANCE = new PushServiceFactory();
    }
}
