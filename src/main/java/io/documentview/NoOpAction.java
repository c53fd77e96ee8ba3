/*
 * A single stateless Function0 that does nothing and returns Unit; DefaultZoomController starts
 * with it as its change callback, so invoking the action needs no null check.
 */
package io.documentview;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoOpAction extends Lambda implements Function0 {
   public static final NoOpAction INSTANCE;

   public final void doNothing() {
   }

   @Override
   public Object invoke() {
      this.doNothing();
      return Unit.INSTANCE;
   }

   NoOpAction() {
      super(0);
   }

   static {
      INSTANCE = new NoOpAction();
   }
}
