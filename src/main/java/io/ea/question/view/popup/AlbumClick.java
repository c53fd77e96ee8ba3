/*
 * Click handler for the image dialog's album entry. invoke casts its argument to View and forwards
 * to onClick, which asks the ImageSelector to open the album picker and then dismisses the shared
 * dialog.
 */
package io.ea.question.view.popup;

import android.support.v7.app.AppCompatDialog;
import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Opens the album picker and closes the dialog. */
@Metadata
final class AlbumClick extends Lambda implements Function1 {
   final AppCompatDialog dialog;
   final ImageSelector selector;

   @Override
   public Object invoke(Object view) {
      this.onClick((View)view);
      return Unit.INSTANCE;
   }

   public final void onClick(View it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      this.selector.pickFromAlbum();
      // The dialog is dismissed even when pickFromAlbum returned early because no slots remain.
      this.dialog.dismiss();
   }

   AlbumClick(AppCompatDialog dialog, ImageSelector selector) {
      super(1);
      this.dialog = dialog;
      this.selector = selector;
   }
}
