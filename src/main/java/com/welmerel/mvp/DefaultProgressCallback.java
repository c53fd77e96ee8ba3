/*
 * Shared no-op that progress$default passes as onCancel when mask bit 4 is set; invoking it does
 * nothing and returns Unit.
 */
package com.welmerel.mvp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultProgressCallback extends Lambda implements Function0 {
   public static final DefaultProgressCallback INSTANCE = new DefaultProgressCallback();

   public final void run() {
   }

   @Override
   public Object invoke() {
      this.run();
      return Unit.INSTANCE;
   }

   DefaultProgressCallback() {
      super(0);
   }
}
