/*
 * Contract for objects that compute zoom limits and padding for a document view from the view size
 * and an adapter, and then notify a change callback. The nested Helpers class holds default
 * bodies: updateScale checks that the adapter is non-null and then runs the stored action, and
 * setOnChanged stores a non-null action.
 */
package io.documentview;

import android.support.annotation.CallSuper;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public interface ZoomController {
   /**
    * Implementations call Helpers.updateScale after storing their new values, so the callback sees
    * the updated scales.
    */
   @CallSuper
   void updateScale(int viewWidth, int viewHeight, DocumentAdapter adapter);

   void setOnChanged(Function0<Unit> action);

   void setAction(Function0<Unit> action);

   float getInitialScale();

   float getMinScale();

   float getMidScale();

   float getMaxScale();

   int getPadding();

   Function0<Unit> getAction();

   // Default implementations of the interface methods.
   @Metadata
   public static final class Helpers {

      @CallSuper
      public static void updateScale(ZoomController controller, int viewWidth, int viewHeight, DocumentAdapter adapter) {
         Intrinsics.checkParameterIsNotNull(adapter, "adapter");
         controller.getAction().invoke();
      }

      public static void setOnChanged(ZoomController controller, Function0<Unit> action) {
         Intrinsics.checkParameterIsNotNull(action, "action");
         controller.setAction(action);
      }
   }
}
