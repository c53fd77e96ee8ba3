/*
 * Click handler for the video dialog's camera entry. invoke casts its argument to View and
 * forwards to onClick, which asks the VideoSelector to start recording and then dismisses the
 * shared dialog.
 */
package io.ea.question.view.popup;

import android.support.v7.app.AppCompatDialog;
import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Starts the video recording and closes the dialog. */
@Metadata
final class VideoCameraClick extends Lambda implements Function1 {
   final AppCompatDialog dialog;
   final VideoSelector selector;

   @Override
   public Object invoke(Object view) {
      this.onClick((View)view);
      return Unit.INSTANCE;
   }

   public final void onClick(View it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      this.selector.captureFromCamera();
      // The dialog is dismissed even when captureFromCamera returned early because no slots
      // remain.
      this.dialog.dismiss();
   }

   VideoCameraClick(AppCompatDialog dialog, VideoSelector selector) {
      super(1);
      this.dialog = dialog;
      this.selector = selector;
   }
}
