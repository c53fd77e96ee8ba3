/*
 * Contract for the object that owns a screen's view and behaviour. Hosts call createView,
 * attachView and initialize in that order, then forward lifecycle, focus, back and menu events,
 * while progress, prompt and toast serve as UI helpers. DefaultImpls fills in omitted arguments
 * from a bit mask and rejects a non-null final handler.
 */
package com.welmerel.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ViewDelegate<P extends BaseView<? extends ViewDelegate<? extends P>>> {
   View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot);

   /**
    * Used only when getMenuRes returns 0; the menu passed in is the toolbar's own.
    */
   void inflateMenu(MenuInflater menuInflater, Menu menu);

   void attachView(BaseView<?> view);

   void initialize();

   void onStart();

   void onResume();

   void onPause();

   void onStop();

   void onDestroy();

   /**
    * True means the press was consumed, and the host then skips its own back handling.
    */
   boolean handleBackPress();

   void onWindowFocusChanged(boolean hasFocus);

   void progress(CharSequence message, boolean cancelable, Function0<Unit> onCancel);

   void prompt(CharSequence title, CharSequence message, Function0<Unit> action, CharSequence confirmText, Function0<Unit> onConfirm, CharSequence cancelText, Function0<Unit> onCancel, boolean cancelable);

   void toast(int textRes, int duration);

   void toast(CharSequence text, int duration);

   /**
    * Called from the toolbar's click listener, which returns this result as its own.
    */
   boolean onMenuItemSelected(MenuItem item);

   void hideProgress();

   int getLayoutId();

   int getMenuRes();

   /**
    * Looked up with findViewById in the content; when no view matches, toolbar setup is skipped.
    */
   int getToolbarId();

   // Default argument handling: a set bit in mask selects the default for that parameter
   final class DefaultImpls {
      public static View createView$default(ViewDelegate delegate, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: inflate");
         }
         // Hosts pass mask 8, so attachToRoot is false whatever value they give.
         return delegate.createView(inflater, container, savedInstanceState, (mask & 8) != 0 ? false : attachToRoot);
      }

      public static void toast$default(ViewDelegate delegate, int textRes, int duration, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toast");
         }
         // Mask bit 2 replaces the duration with 0; for example, toast$default(d, res, 1, 2, null)
         // shows the toast with duration 0.
         delegate.toast(textRes, (mask & 2) != 0 ? 0 : duration);
      }

      public static void toast$default(ViewDelegate delegate, CharSequence text, int duration, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toast");
         }
         delegate.toast(text, (mask & 2) != 0 ? 0 : duration);
      }

      public static void prompt$default(ViewDelegate delegate, CharSequence title, CharSequence message, Function0 action, CharSequence confirmText,
              Function0 onConfirm, CharSequence cancelText, Function0 onCancel, boolean cancelable, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: prompt");
         }
         // Bits: 1 uses a fixed title, 2 an empty message, 4 the no-op action, 8 a fixed confirm
         // text, 0x10 the no-op onConfirm, 0x40 the no-op onCancel, and 0x80 makes the prompt
         // cancelable; cancelText has no default and is passed as given. Mask 0x52 thus sends an
         // empty message with no-op confirm and cancel callbacks.
         delegate.prompt((mask & 1) != 0 ? (CharSequence)"\u6ce8\u610f\u4e8b\u9879" : title,
                 (mask & 2) != 0 ? (CharSequence)"" : message, (mask & 4) != 0 ? (Function0)DefaultPromptCallback.INSTANCE : action,
                 (mask & 8) != 0 ? (CharSequence)"\u786e\u5b9a" : confirmText,
                 (mask & 0x10) != 0 ? (Function0)DefaultOkCallback.INSTANCE : onConfirm, cancelText,
                 (mask & 0x40) != 0 ? (Function0)DefaultCancelCallback.INSTANCE : onCancel, (mask & 0x80) != 0 ? true : cancelable);
      }

      public static void progress$default(ViewDelegate delegate, CharSequence message, boolean cancelable, Function0 onCancel, int mask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: progress");
         }
         // Bit 1 uses a fixed message, bit 2 makes it cancelable, and bit 4 substitutes the no-op
         // DefaultProgressCallback.
         delegate.progress((mask & 1) != 0 ? (CharSequence)"\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u5019" : message,
                 (mask & 2) != 0 ? true : cancelable, (mask & 4) != 0 ? (Function0)DefaultProgressCallback.INSTANCE : onCancel);
      }
   }
}
