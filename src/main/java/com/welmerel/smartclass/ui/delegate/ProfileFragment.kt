/*
 * Shows the signed-in user's profile and handles changes to the avatar, phone binding and grade.
 * Tapping the avatar asks for camera and storage permission, points originAvatarUri at a temp file
 * and opens AvatarChooser. openIntent then sends the image to the system crop activity, which
 * writes a 240 by 240 JPEG to targetAvatarUri in the external cache. hideLoading passes that file
 * to presenter.showFile, and showLoading reloads the visible fields from the stored user.
 * openIntent must run before hideLoading, because targetAvatarUri is lateinit and reading it
 * earlier throws.
 */
package com.welmerel.smartclass.ui.delegate

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.welmerel.component.exception.StorageException
import com.welmerel.component.AppDirs
import com.welmerel.component.util.Logger2
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.UserDaoProvider
import com.welmerel.smartclass.model.GRADES
import com.welmerel.smartclass.ui.contract.FileContract
import com.welmerel.smartclass.ui.dialog.AvatarChooser
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog
import com.welmerel.smartclass.ui.presenter.activity.BindPhoneActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.File

class ProfileFragment : DialogBaseView<FileContract.View>(), FileContract.Presenter {

    companion object {
        /**
         * One name serves both the temp file from AppDirs and the crop output in the external
         * cache.
         */
        private var tmpFileName = "tmp"
        fun getTmpFileName(): String = tmpFileName
    }

    override fun getLayoutId() = R.layout.activity_profile

    override fun getToolbarId() = R.id.toolbar

    private lateinit var originAvatarUri: Uri
    private lateinit var targetAvatarUri: Uri

    /**
     * Built on first use with the value originAvatarUri has at that moment; later assignments to
     * the field do not reach the dialog.
     */
    private val avatarDialog: AvatarChooser by lazy { AvatarChooser(context, originAvatarUri) }

    private val selectGradeDialog: SelectGradeDialog by lazy {
        SelectGradeDialog().apply {
            // Sends the chosen grade's id as a string under the key grade.
            onGradeSelected = {
                presenter.showParams(hashMapOf("grade" to it.id.toString()))
            }
        }
    }

    override fun openIntent(intent: Intent?) {
        val errMsg: String

        try {
            targetAvatarUri = Uri.fromFile(File(context.externalCacheDir, tmpFileName))
            val input: Uri
            // With no intent or no data, the file behind originAvatarUri is cropped. Otherwise the
            // returned URI is cropped and originAvatarUri is pointed at the AppDirs temp file
            // again.
            if (intent == null || intent.data == null) {
                input = originAvatarUri
            } else {
                input = intent.data
                originAvatarUri = Uri.fromFile(AppDirs.INSTANCE.getTmpFile(tmpFileName))
            }
            Logger2.debug("selected image path", originAvatarUri.toString())

            val activity = context as Activity

            val intent_ = Intent()
            intent_.action = "com.android.camera.action.CROP"
            intent_.setDataAndType(input, "image/*")
            intent_.putExtra("crop", "true")
            intent_.putExtra("scale", true)
            intent_.putExtra("scaleUpIfNeeded", true)
            // A 1:1 aspect ratio with a 240 by 240 output gives a square avatar.
            intent_.putExtra("aspectX", 1)
            intent_.putExtra("aspectY", 1)
            intent_.putExtra("outputX", 240)
            intent_.putExtra("outputY", 240)
            // With return-data false, the crop result is written to EXTRA_OUTPUT and not carried
            // back in the result intent.
            intent_.putExtra("return-data", false)
            intent_.putExtra(MediaStore.EXTRA_OUTPUT, targetAvatarUri)
            intent_.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            // The result comes back to the host activity under keyThird, not to this view.
            activity.startActivityForResult(intent_, FileContract.keys.keyThird)
            return
        } catch (e: StorageException) {
            errMsg = "存储照片失败"
        } catch (e: ActivityNotFoundException) {
            errMsg = "没有可以裁剪图片的程序"
        }
        toast(errMsg, 0)
    }

    override fun initialize() {
        (findView(R.id.nickname)!! as TextView).text = UserDaoProvider.getUserDao().getAppUser()?.username
        (findView(R.id.grade)!! as TextView).text = UserDaoProvider.getUserDao().getAppUser()?.grade?.name
        (findView(R.id.phone)!! as TextView).text = UserDaoProvider.getUserDao().getAppUser()?.phone ?: "去绑定"
        (findView(R.id.avatar)!! as SimpleDraweeView).setImageURI(UserDaoProvider.getUserDao().getAppUser()?.avatar)


        findView(R.id.avatar_edit)!!.setOnClickListener {
            RxPermissions.getInstance(context)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { b ->
                        if (b) {
                            try {
                                // If the temp file cannot be created, the error is logged and
                                // the dialog is not opened.
                                originAvatarUri = Uri.fromFile(AppDirs.INSTANCE.getTmpFile(getTmpFileName()))
                            } catch (e: StorageException) {
                                Logger2.error(null, "create tmp file failed")
                                toast("存储照片失败", 0)
                                return@subscribe
                            }
                            avatarDialog.show()
                        } else {
                            toast("没有相机等权限", 0)
                        }
                    }
        }

        findView(R.id.phone_edit)!!.setOnClickListener {
            val phone = UserDaoProvider.getUserDao().getAppUser()?.phone
            // An empty phone is treated as unbound, the same as null.
            if (phone == null || phone.isEmpty()) {
                context.startActivity(Intent(context, BindPhoneActivity::class.java))
            } else {
                prompt("注意事项", "当前账号已绑定手机号", {}, "我知道了", {}, "", {}, true)
            }
        }

        (findView(R.id.nickname_edit)!! as TextView).run {
            ViewUtils.setRightDrawable(this, 0)
            setOnClickListener { }
        }

        val user = UserDaoProvider.getUserDao().getAppUser()
        findView(R.id.tip)!!.run {
            // If there is no user, or the user is ToB, the tip is shown and no grade listener is
            // set, so only other users can open the grade dialog.
            if (user == null || user.isToB) {
                visibility = View.VISIBLE
            } else {
                findView(R.id.grade_edit)!!.setOnClickListener {
                    // Falls back to GRADES.GRADE_7 when the user has no grade.
                    val grade = UserDaoProvider.getUserDao().getAppUser()?.grade ?: GRADES.GRADE_7
                    selectGradeDialog.selectedGrade = grade
                    selectGradeDialog.show(fragmentManager, "Select Grade")
                }
                visibility = View.GONE
            }
        }
    }

    /**
     * Reads the user from the DAO again for each field, so the views show whatever it holds now.
     */
    override fun showLoading() {
        (findView(R.id.nickname)!! as TextView).text = UserDaoProvider.getUserDao().getAppUser()?.username
        (findView(R.id.avatar)!! as SimpleDraweeView).setImageURI(UserDaoProvider.getUserDao().getAppUser()?.avatar)
        (findView(R.id.grade)!! as TextView).text = UserDaoProvider.getUserDao().getAppUser()?.grade?.name
        (findView(R.id.phone)!! as TextView).text = UserDaoProvider.getUserDao().getAppUser()?.phone ?: "去绑定"
    }

    override fun hideLoading() {
        // Uses the path of the file URI built in openIntent, which points into externalCacheDir.
        presenter.showFile(File(targetAvatarUri.path))
    }

}
