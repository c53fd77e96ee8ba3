/*
 * Provides one shared UserApi: the Lazy runs UserApiFactory when getUserApi is first called and
 * returns the same proxy on every later call.
 */
package com.welmerel.smartclass.api;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class UserApiProvider {
   private static final Lazy userApiLazy = LazyKt.lazy((Function0)UserApiFactory.INSTANCE);
   static final KProperty[] kProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(UserApiProvider.class, "app_productRelease"), "userApi", "getUserApi()Lcom/welmerel/smartclass/api/UserApi;"))};

   public static final UserApi getUserApi() {
      Lazy lazy = userApiLazy;
      KProperty property = kProperties[0];
      // Default synchronized Lazy, so threads racing on the first call still share one proxy.
      return (UserApi)lazy.getValue();
   }
}
