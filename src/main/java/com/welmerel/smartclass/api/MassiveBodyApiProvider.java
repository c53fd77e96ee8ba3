/*
 * Holds one shared AnswerMediaApi, created through MassiveBodyApiFactory on the first
 * getMassiveBodyApi call and reused afterwards.
 */
package com.welmerel.smartclass.api;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class MassiveBodyApiProvider {
   /**
    * Lazy in Kotlin's default synchronized mode, so the factory runs at most once even if threads
    * race on first access.
    */
   private static final Lazy massiveBodyApiLazy = LazyKt.lazy((Function0)MassiveBodyApiFactory.INSTANCE);
   static final KProperty[] kProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(MassiveBodyApiProvider.class, "app_productRelease"), "massiveBodyApi", "getMassiveBodyApi()Lcom/welmerel/smartclass/api/MassiveApi;"))};

   public static final AnswerMediaApi getMassiveBodyApi() {
      Lazy lazy = massiveBodyApiLazy;
      KProperty property = kProperties[0];
      // The returned proxy comes from the cache Retrofit, not the main one behind the other
      // services.
      return (AnswerMediaApi)lazy.getValue();
   }
}
