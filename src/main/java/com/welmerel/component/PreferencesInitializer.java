/*
 * Opens the private "app_pref" SharedPreferences file through the Context from Component's bridge.
 * It throws if Component has not been initialized, because getBridge throws while the bridge is
 * null.
 */
package com.welmerel.component;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class PreferencesInitializer extends Lambda implements Function0 {

    public static final PreferencesInitializer INSTANCE = new PreferencesInitializer();

    PreferencesInitializer() {
        super(0);
    }

    public final SharedPreferences create() {
        return ComponentLocator.getComponent().getBridge().getContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    @Override
    public Object invoke() {
        return create();
    }
}
