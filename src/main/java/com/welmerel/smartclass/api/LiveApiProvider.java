/*
 * Hands out one shared LiveApi: the Lazy built from LiveApiFactory.INSTANCE creates the Retrofit
 * proxy on the first getLiveApi call and returns that same object on every later call.
 */
package com.welmerel.smartclass.api;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Metadata
public final class LiveApiProvider {
   private static final Lazy liveApiLazy = LazyKt.lazy((Function0)LiveApiFactory.INSTANCE);
   static final KProperty[] kProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(LiveApiProvider.class, "app_productRelease"), "liveApi", "getLiveApi()Lcom/welmerel/smartclass/api/LiveApi;"))};

   public static final LiveApi getLiveApi() {
      Lazy lazy = liveApiLazy;
      KProperty property = kProperties[0];
      // Lazy's default mode is synchronized, so concurrent first calls still create only one
      // proxy.
      return (LiveApi)lazy.getValue();
   }
}
