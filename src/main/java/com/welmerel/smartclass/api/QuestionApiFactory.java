/*
 * Zero-argument function object that turns the API manager's main Retrofit into a QuestionApi
 * proxy; QuestionApiProvider holds INSTANCE in a lazy delegate so the proxy is built on first use
 * only.
 */
package com.welmerel.smartclass.api;

import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

@Metadata
final class QuestionApiFactory extends Lambda implements Function0 {
   public static final QuestionApiFactory INSTANCE;

   static {
      QuestionApiFactory factory = new QuestionApiFactory();
      INSTANCE = factory;
   }

   QuestionApiFactory() {
      super(0);
   }

   public final QuestionApi createQuestionApi() {
      Object api = ApiManagerProvider.getApiManager().getRetrofit().create(QuestionApi.class);
      return (QuestionApi)api;
   }

   @Override
   public Object invoke() {
      return this.createQuestionApi();
   }
}
