/*
 * Shared no-op that prompt$default passes as onConfirm when mask bit 0x10 is set; invoking it just
 * returns Unit.
 */
package com.welmerel.mvp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultOkCallback extends Lambda implements Function0 {
   public static final DefaultOkCallback INSTANCE = new DefaultOkCallback();

   public final void run() {
   }

   @Override
   public Object invoke() {
      this.run();
      return Unit.INSTANCE;
   }

   DefaultOkCallback() {
      super(0);
   }
}
