/*
 * Supplies one shared QuestionApi for the process; getQuestionApi triggers QuestionApiFactory
 * through the Lazy on its first call and returns the cached proxy afterwards.
 */
package com.welmerel.smartclass.api;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class QuestionApiProvider {
   private static final Lazy questionApiLazy = LazyKt.lazy((Function0)QuestionApiFactory.INSTANCE);
   static final KProperty[] kProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(QuestionApiProvider.class, "app_productRelease"), "questionApi", "getQuestionApi()Lcom/welmerel/smartclass/api/QuestionApi;"))};

   public static final QuestionApi getQuestionApi() {
      Lazy lazy = questionApiLazy;
      KProperty property = kProperties[0];
      // Lazy defaults to synchronized initialization, so concurrent first callers share a single
      // proxy.
      return (QuestionApi)lazy.getValue();
   }
}
