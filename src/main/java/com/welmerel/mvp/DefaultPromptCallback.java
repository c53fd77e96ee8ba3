/*
 * Shared no-op that prompt$default passes as action when mask bit 4 is set; invoking it does
 * nothing and returns Unit.
 */
package com.welmerel.mvp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultPromptCallback extends Lambda implements Function0 {
   public static final DefaultPromptCallback INSTANCE = new DefaultPromptCallback();

   public final void run() {
   }

   @Override
   public Object invoke() {
      this.run();
      return Unit.INSTANCE;
   }

   DefaultPromptCallback() {
      super(0);
   }
}
