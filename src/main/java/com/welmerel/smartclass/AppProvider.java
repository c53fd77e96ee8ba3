/*
 * No-argument function object that returns the App instance through Companion; AppServices uses it
 * to fill its lazy App value.
 */
package com.welmerel.smartclass;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class AppProvider extends Lambda implements Function0{


    public static final AppProvider INSTANCE = new AppProvider();

    @Override
    public Object invoke() {
        return getApp();
    }

    AppProvider(){
        super(0);
    }

    public final App getApp() {
        return App.Companion.getApp();
    }

}
