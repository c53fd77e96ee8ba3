/*
 * Zero-argument function object whose invoke asks the shared API manager's main Retrofit for a
 * PayApi proxy; PayApiProvider wraps INSTANCE in a lazy delegate so this runs on first use only.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

@Metadata
final class PayApiFactory extends Lambda implements Function0 {
   public static final PayApiFactory INSTANCE;

   static {
      PayApiFactory factory = new PayApiFactory();
      INSTANCE = factory;
   }

   PayApiFactory() {
      super(0);
   }

   public final PayApi createPayApi() {
      Object api = ApiManagerProvider.getApiManager().getRetrofit().create(PayApi.class);
      return (PayApi)api;
   }

   @Override
   public Object invoke() {
      return this.createPayApi();
   }
}
