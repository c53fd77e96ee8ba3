/*
 * Keeps one process-wide PayApi: the first getPayApi call runs PayApiFactory through the Lazy and
 * every later call gets that same proxy.
 */
package com.welmerel.smartclass.api;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PayApiProvider {
   private static final Lazy payApiLazy = LazyKt.lazy((Function0)PayApiFactory.INSTANCE);
   static final KProperty[] kProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(PayApiProvider.class, "app_productRelease"), "payApi", "getPayApi()Lcom/welmerel/smartclass/api/PayApi;"))};

   public static final PayApi getPayApi() {
      Lazy lazy = payApiLazy;
      KProperty property = kProperties[0];
      // Lazy's default synchronized mode means racing first calls still build only one proxy.
      return (PayApi)lazy.getValue();
   }
}
