/*
 * Shows a bottom sheet that offers to pick an avatar image from the gallery or take a photo. Each
 * choice is started with startActivityForResult on the given context, which must be an Activity,
 * and its result returns there under one of two FileContract request codes. The sheet is built
 * lazily on the first show, reused afterwards, and opened collapsed every time.
 */
package com.welmerel.smartclass.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.welmerel.component.util.Logger2
import com.welmerel.smartclass.R
import com.welmerel.smartclass.ui.contract.FileContract

class AvatarChooser(cxt: Context, originAvatarUri: Uri) {
    /**
     * Holds no state, so one shared instance serves every chooser; it puts the support library's
     * bottom sheet container into the collapsed state each time the dialog appears.
     */
    private object CollapseOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            BottomSheetBehavior.from((di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)).state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private val dialog: BottomSheetDialog by lazy {
        val dialog = BottomSheetDialog(cxt)
        val view = dialog.layoutInflater.inflate(R.layout.dialog_avatar_chooser, null, false)
        dialog.setContentView(view)
        val album = view.findViewById<View>(R.id.album)
        album.setOnClickListener {
            // If no app handles ACTION_PICK, the catch falls back to a GET_CONTENT request for
            // openable images under the same request code.
            try {
                val actionPick = Intent(Intent.ACTION_PICK)
                actionPick.type = "image/*"
                (cxt as Activity).startActivityForResult(actionPick, FileContract.keys.keySecond)
            } catch (e: Exception) {
                Logger2.error(null, "没有通用相册")
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"//选择图片
                (cxt as Activity).startActivityForResult(intent, FileContract.keys.keySecond)
            }
            dialog.dismiss()
        }
        val takePhoto = view.findViewById<View>(R.id.take_photo)
        takePhoto.setOnClickListener {
            try {
                val actionCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera app writes the full image to originAvatarUri instead of returning it
                // in the result.
                actionCapture.putExtra(MediaStore.EXTRA_OUTPUT, originAvatarUri)
                (cxt as Activity).startActivityForResult(actionCapture, FileContract.keys.keyFirst)
            } catch (e: Exception) {
                Logger2.error(null, "打开相机失败")
            }
            // The sheet closes whether or not the camera could be started.
            dialog.dismiss()
        }
        val cancelView = view.findViewById<View>(com.pelmetor.widget.R.id.cancel)
        cancelView.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setOnShowListener(CollapseOnShowListener)
        dialog
    }


    fun show() {
        dialog.show()
    }

}
