/*
 * Lets the user add a video from the gallery or by recording, through a dialog built once in the
 * constructor. The dialog entries call pickFromAlbum or captureFromCamera, which start an activity
 * through the renderer with request code 512 or 1024. parseResult later turns the returned
 * ActivityResult into a list of video Uris. The getRemaining callback gates both launches, so
 * nothing starts when it reports zero or fewer free slots.
 */
package io.ea.question.view.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.View;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.view.bridge.HostAccessKt;
import io.engine.base.ActivityResult;
import io.engine.render.Renderer;

import java.util.List;

public class VideoSelector {
   public static final VideoSelector.Companion Companion = new VideoSelector.Companion((DefaultConstructorMarker)null);
   /**
    * The count is queried on every launch, so it reflects the caller's state at click time rather
    * than at construction.
    */
   private final Function0<Integer> getRemaining;
   private final AppCompatDialog _dialog;
   private final Renderer<?> render;

   public List<Uri> parseResult(ActivityResult r) {
      Intrinsics.checkParameterIsNotNull(r, "r");
      List<Uri> result;
      // -1 is Activity.RESULT_OK, so a cancelled or failed result yields an empty list.
      if(r.getResultCode() != -1) {
         result = CollectionsKt.emptyList();
      } else {
         Uri uri;
         // 512: picked from the album, 1024: recorded with the camera
         switch(r.getRequestCode()) {
         case 512:
            Intent data = r.getData();
            if(data != null) {
               uri = data.getData();
            } else {
               uri = null;
            }

            // A missing Intent or a missing data Uri gives an empty list rather than a list
            // holding null.
            if(uri != null) {
               result = CollectionsKt.listOf(uri);
            } else {
               result = CollectionsKt.emptyList();
            }
            break;
         case 1024:
            // The recorder returns no Uri of its own; the video was written to the default Uri
            // passed as the output extra when launching.
            result = CollectionsKt.listOf(HostAccessKt.getBridge().getDefaultUri());
            break;
         default:
            // The image request codes 128 and 256 are not matched here, so each selector only
            // parses results of its own requests.
            result = CollectionsKt.emptyList();
         }
      }

      return result;
   }

   protected void captureFromCamera() {
      if(((Number)this.getRemaining.invoke()).intValue() <= 0) {
         return;
      }
      // The output extra tells the recording app where to store the video, which is the same Uri
      // parseResult reports for code 1024.
      Intent intent = (new Intent("android.media.action.VIDEO_CAPTURE")).putExtra("output", (Parcelable)HostAccessKt.getBridge().getDefaultUri());
      this.render.onStartActivityForResult(intent, 1024);
   }

   protected void pickFromAlbum() {
      if(((Number)this.getRemaining.invoke()).intValue() <= 0) {
         return;
      }
      try {
         Intent intent = new Intent();
         intent.setAction("android.intent.action.PICK");
         intent.setType("video/*");
         this.render.onStartActivityForResult(intent, 512);
      } catch (ActivityNotFoundException e) {
         Log.e("VideoSelector", "error while pick video from album", (Throwable)e);
         // When starting PICK throws ActivityNotFoundException, a GET_CONTENT request limited to
         // openable videos is tried with the same request code, so parseResult handles both the
         // same way.
         Intent fallback = (new Intent()).setAction("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE");
         fallback.setType("video/*");
         this.render.onStartActivityForResult(fallback, 512);
      }
   }

   public void showDialog() {
      this.getDialog().show();
   }

   protected AppCompatDialog getDialog() {
      return this._dialog;
   }

   public VideoSelector(Renderer<?> render, Function0<Integer> getRemaining) {
      Intrinsics.checkParameterIsNotNull(render, "render");
      Intrinsics.checkParameterIsNotNull(getRemaining, "getRemaining");
      this.render = render;
      this.getRemaining = getRemaining;
      AppCompatDialog dialog = new AppCompatDialog(this.render.getContext());
      // without an Activity the dialog has to use a system overlay window type
      int windowType = Build.VERSION.SDK_INT >= 26 ? 2038 : 2005;
      if (!(this.render.getContext() instanceof Activity)) {
         dialog.getWindow().setType(windowType);
      }
      dialog.setContentView(R.layout.libq_dialog_select_video);
      View album = dialog.findViewById(R.id.select_from_album);
      // Each entry is wired only if the layout contains it; a missing view leaves that action
      // unreachable without failing.
      if (album != null) {
         ViewExtensionsKt.setDebouncedClickListener(album, new VideoAlbumClick(dialog, this));
      }
      // The recording entry is looked up by the take_photo id, so the video layout must define
      // that id for recording to be reachable.
      View camera = dialog.findViewById(R.id.take_photo);
      if (camera != null) {
         ViewExtensionsKt.setDebouncedClickListener(camera, new VideoCameraClick(dialog, this));
      }
      View cancel = dialog.findViewById(R.id.cancel);
      if (cancel != null) {
         ViewExtensionsKt.setDebouncedClickListener(cancel, new VideoCancelClick(dialog));
      }
      this._dialog = dialog;
   }

   @Metadata
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
