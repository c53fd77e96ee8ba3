/*
 * Static access point for the App, its preferences and the document cache. Each of these is
 * computed once, on first use, through a Kotlin lazy value fed by a provider singleton. A
 * component config is also read when the class loads. The getters index the delegates array but
 * return only the lazy value.
 */
package com.welmerel.smartclass;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.AppPreferences;
import com.welmerel.component.cache.DocumentCache;
import com.welmerel.component.config.ComponentConfig;

/**
 * 应用服务。
 */
public final class AppServices {


    /**
     * Property references named app, preferences and docCache at indexes 0, 1 and 2; the getters
     * read these entries without using them.
     */
    static final KProperty[] delegates = {
            Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinPackage(AppServices.class, "app_productRelease"),
                    "app",
                    "getApp()Lcom/welmerel/smartclass/App;"
            )),
            Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinPackage(AppServices.class, "app_productRelease"),
                    "preferences",
                    "getPreferences()Lcom/welmerel/component/Preferences;")),
            Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinPackage(AppServices.class, "app_productRelease"),
                    "docCache",
                    "getDocCache()Lcom/welmerel/component/cache/DocCache;")

            )



    };



    /**
     * LazyKt.lazy without a mode is synchronized, so concurrent first calls build the value once;
     * AppProvider returns App.getInstance, which is null before the App object is constructed.
     */
    private static final Lazy<App> appLazy = LazyKt.lazy((Function0)AppProvider.INSTANCE);
    public static final App getApp() {
       Lazy appLazy = AppServices.appLazy;
        KProperty property = delegates[0];
        return ((App)appLazy.getValue());
    }

    /**
     * Read once when AppServices is loaded, not on each call, so it keeps whatever
     * ComponentLocator returned at that moment; loading the class before Component.initialize runs
     * in App.onCreate fixes an earlier value.
     */
    private static final ComponentConfig componentConfig = ComponentLocator.getComponent().getExHandler();
    public static final ComponentConfig getComponentConfig() {
        return componentConfig;
    }


  /**
   * First access asks the ComponentLocator component for its preferences, and the same object is
   * returned on every later call.
   */
  private static final Lazy<AppPreferences> preferencesLazy = LazyKt.lazy((Function0)PreferencesProvider.INSTANCE);


    public static final AppPreferences getPreferences() {
        Lazy preferencesLazy = AppServices.preferencesLazy;
         KProperty property = delegates[1];
         return ((AppPreferences)preferencesLazy.getValue());
    }


    /**
     * Calls DocumentCache.Companion.getInstance on first access only.
     */
    private static final Lazy<DocumentCache> docCacheLazy = LazyKt.lazy((Function0)DocCacheProvider.INSTANCE);
    public static final DocumentCache getDocCache() {
        Lazy docCacheLazy = AppServices.docCacheLazy;
        KProperty property = delegates[2];
       return ((DocumentCache)docCacheLazy.getValue());
    }



}
