/*
 * Shared no-op that prompt$default passes as onCancel when mask bit 0x40 is set; invoking it does
 * nothing and returns Unit.
 */
package com.welmerel.mvp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultCancelCallback extends Lambda implements Function0 {
   public static final DefaultCancelCallback INSTANCE = new DefaultCancelCallback();

   public final void run() {
   }

   @Override
   public Object invoke() {
      this.run();
      return Unit.INSTANCE;
   }

   DefaultCancelCallback() {
      super(0);
   }
}
