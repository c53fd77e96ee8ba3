package com.welmerel.smartclass.ui.delegate

import android.view.View
import android.widget.TextView
import com.welmerel.component.util.Logger2
import com.welmerel.component.util.ViewUtils
import com.welmerel.mvp.helper.DialogHelper
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.PermissionContract
import com.welmerel.smartclass.util.FileTimeUtils
import com.pelmetor.richtext.RichTextRenderer

class UpdatePasswordDelegate : DialogBaseView<PermissionContract.View2>(), PermissionContract.Presenter {
    /**
     * The permission step is only required until the presenter reports that it has been granted.
     */
    override val isPermissionNeeded: Boolean
        get() = !presenter.isGranted

    override val layoutId: Int
        get() = R.layout.activity_update_password
    override val toolbarId: Int
        get() = R.id.toolbar

    override fun initView() {
        val finish = findViewById<View>(R.id.finish)!!
        ViewUtils.setOnClick(finish) { submit() }

        // The tips only add guidance. A missing asset or a render failure is logged and does not
        // stop the form from working.
        try {
            val text = FileTimeUtils.readStream(context.assets.open("password_security_tips"))
            val renderer = RichTextRenderer.getInstance()
            val tips = findViewById<TextView>(R.id.tips)!!
            renderer.show(tips, text)
        } catch (e: Exception) {
            Logger2.e(msg = "failed to display password security tips")
        }

    }

    private fun submit() {
        // All three fields are trimmed, so leading and trailing spaces are not part of the
        // password, and input made only of spaces counts as empty.
        val oldPassword = findViewById<TextView>(R.id.old_password)!!.text.toString().trim()
        val newPassword = findViewById<TextView>(R.id.new_password)!!.text.toString().trim()
        val confirmPassword = findViewById<TextView>(R.id.confirm_new_password)!!.text.toString().trim()
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            DialogHelper.showToast(this, "密码不能为空")
            return
        }

        // Nothing is submitted unless all fields are filled and the new password matches its
        // confirmation.
        if (newPassword != confirmPassword) {
            DialogHelper.showToast(this, "两次输入的密码不一致")
            return
        }

        presenter.savePermission(oldPassword, newPassword)
    }
}
