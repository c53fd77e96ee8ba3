/*
 * Zero-argument function object that builds AnswerMediaApi from getCacheRetrofit instead of the
 * getRetrofit used by the other factories, so media uploads go through that separate Retrofit
 * instance, with its own base URL and client; MassiveBodyApiProvider runs it lazily.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

@Metadata
final class MassiveBodyApiFactory extends Lambda implements Function0 {
   public static final MassiveBodyApiFactory INSTANCE;

   static {
      MassiveBodyApiFactory factory = new MassiveBodyApiFactory();
      INSTANCE = factory;
   }

   MassiveBodyApiFactory() {
      super(0);
   }

   public final AnswerMediaApi createMassiveBodyApi() {
      Object api = ApiManagerProvider.getApiManager().getCacheRetrofit().create(AnswerMediaApi.class);
      return (AnswerMediaApi)api;
   }

   @Override
   public Object invoke() {
      return this.createMassiveBodyApi();
   }
}
