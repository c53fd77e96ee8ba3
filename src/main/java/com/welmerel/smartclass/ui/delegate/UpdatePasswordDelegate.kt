/*
 * A change-password screen that shows security tips and checks the form before handing it to the
 * presenter. The finish button runs submit, which reads and trims the three fields and calls
 * savePermission only when none is empty and both new entries match.
 */
package com.welmerel.smartclass.ui.delegate

import android.view.View
import android.widget.TextView
import com.welmerel.component.util.Logger2
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.PermissionContract
import com.welmerel.smartclass.util.FileTimeUtils
import com.pelmetor.richtext.RichTextRenderer

class UpdatePasswordDelegate : DialogBaseView<PermissionContract.View2>(), PermissionContract.Presenter {
    /**
     * Back is consumed, so the screen stays, unless the host reports that leaving is allowed.
     */
    override fun handleBackPress(): Boolean
        = !presenter.isGranted

    override fun getLayoutId(): Int
        = R.layout.activity_update_password
    override fun getToolbarId(): Int
        = R.id.toolbar

    override fun initialize() {
        val finish = (findView(R.id.finish) as View)
        ViewUtils.setOnClick(finish) { submit() }

        // The tips are optional: any failure to read or render the asset is only logged, so the
        // form still works.
        try {
            val text = FileTimeUtils.readStream(context.assets.open("password_security_tips"))
            val renderer = RichTextRenderer.getInstance()
            val tips = (findView(R.id.tips) as TextView)
            renderer.show(tips, text)
        } catch (e: Exception) {
            Logger2.error(null, "failed to display password security tips")
        }

    }

    private fun submit() {
        // Fields are trimmed, so input that is only whitespace counts as empty.
        val oldPassword = (findView(R.id.old_password) as TextView).text.toString().trim()
        val newPassword = (findView(R.id.new_password) as TextView).text.toString().trim()
        val confirmPassword = (findView(R.id.confirm_new_password) as TextView).text.toString().trim()
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            toast("密码不能为空", 0)
            return
        }

        if (newPassword != confirmPassword) {
            toast("两次输入的密码不一致", 0)
            return
        }

        // The old password is not checked here; it goes to the presenter with the new one.
        presenter.savePermission(oldPassword, newPassword)
    }
}
