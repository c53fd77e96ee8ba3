/*
 * Zero-argument function object that asks the API manager for its main Retrofit and creates a
 * UserApi proxy; UserApiProvider hands INSTANCE to a lazy delegate so this happens on first use
 * only.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

@Metadata
final class UserApiFactory extends Lambda implements Function0 {
   public static final UserApiFactory INSTANCE;

   static {
      UserApiFactory factory = new UserApiFactory();
      INSTANCE = factory;
   }

   UserApiFactory() {
      super(0);
   }

   public final UserApi createUserApi() {
      Object api = ApiManagerProvider.getApiManager().getRetrofit().create(UserApi.class);
      return (UserApi)api;
   }

   @Override
   public Object invoke() {
      return this.createUserApi();
   }
}
