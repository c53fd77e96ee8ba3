/*
 * Zero-argument Kotlin function object whose invoke builds a LiveApi proxy from the main Retrofit
 * held by the API manager; LiveApiProvider passes the single INSTANCE to a lazy delegate, which
 * runs it on first access.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

@Metadata
final class LiveApiFactory extends Lambda implements Function0 {
   public static final LiveApiFactory INSTANCE;

   static {
      LiveApiFactory factory = new LiveApiFactory();
      INSTANCE = factory;
   }

   LiveApiFactory() {
      super(0);
   }

   public final LiveApi createLiveApi() {
      Object api = ApiManagerProvider.getApiManager().getRetrofit().create(LiveApi.class);
      return (LiveApi)api;
   }

   @Override
   public Object invoke() {
      return this.createLiveApi();
   }
}
