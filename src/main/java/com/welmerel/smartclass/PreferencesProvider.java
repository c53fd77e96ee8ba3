/*
 * No-argument function object that fetches preferences from the component returned by
 * ComponentLocator; AppServices uses it to fill its lazy preferences on first access and keeps the
 * value fetched then for later calls.
 */
package com.welmerel.smartclass;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.AppPreferences;

final class PreferencesProvider extends Lambda implements Function0{

    public static final PreferencesProvider INSTANCE = new PreferencesProvider();

    @Override
    public Object invoke() {
        return getPreferences();
    }

    PreferencesProvider(){
        super(0);
    }

    public final AppPreferences getPreferences() {
        return ComponentLocator.getComponent().getPreferences();


    }
}
