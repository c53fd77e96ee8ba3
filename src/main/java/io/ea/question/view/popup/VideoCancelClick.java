/*
 * Click handler for the video dialog's cancel entry. invoke casts its argument to View, and
 * onClick only dismisses the dialog without starting any activity.
 */
package io.ea.question.view.popup;

import android.support.v7.app.AppCompatDialog;
import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Closes the dialog. */
@Metadata
final class VideoCancelClick extends Lambda implements Function1 {
   final AppCompatDialog dialog;

   @Override
   public Object invoke(Object view) {
      this.onClick((View)view);
      return Unit.INSTANCE;
   }

   public final void onClick(View it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      this.dialog.dismiss();
   }

   VideoCancelClick(AppCompatDialog dialog) {
      // super(1) gives the lambda an arity of one argument, the clicked view.
      super(1);
      this.dialog = dialog;
   }
}
