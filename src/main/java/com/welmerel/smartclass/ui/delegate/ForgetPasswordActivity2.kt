/*
 * Runs a password-reset form: one button sends the trimmed phone number to presenter.shareText.
 * The finish button validates phone, code and new password before sending all three to
 * presenter.shareDetail. reload starts a once-per-second countdown on the UI handler that keeps
 * the code button disabled until it runs out, and onDestroy cancels it. onShareDone shows a
 * success toast and finishes the hosting Activity.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.welmerel.component.ComponentLocator.getUiHandler
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.ShareContract
import java.util.Locale

class ForgetPasswordActivity2 : DialogBaseView<ShareContract.View2>(), ShareContract.Presenter {

    override fun getLayoutId() = R.layout.activity_forget_password
    override fun getToolbarId() = R.id.toolbar

    /**
     * Seconds left in the code-button countdown; it is reset to 60 when it reaches 0, so a later
     * reload starts a full minute again.
     */
    private var countdown = 60
    override fun initialize() {
        val getCodeButton = (findView(R.id.get_verification_code) as Button)
        getCodeButton.setOnClickListener {
            val phone = (findView(R.id.phone) as EditText).text.toString().trim()
            if (phone.isEmpty()) {
                toast("请填写手机号码", 0)
                return@setOnClickListener
            }
            presenter.shareText(phone)
        }
        // Stored for the countdown runnable, which would fail on this lateinit field if it ran
        // before initialize.
        verificationCodeButton = getCodeButton

        val finishButton = (findView(R.id.finish) as View)
        finishButton.setOnClickListener {
            if (isInputValid) {
                val phone = (findView(R.id.phone) as EditText).text.toString().trim()
                val verificationCode = (findView(R.id.verification_code) as EditText).text.toString().trim()
                val newPassword = (findView(R.id.new_password) as EditText).text.toString().trim()
                presenter.shareDetail(phone, verificationCode, newPassword)
            }
        }
    }

    private lateinit var verificationCodeButton: TextView

    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (countdown > 0) {
                countdown--
                verificationCodeButton.text = String.format(Locale.getDefault(), "%1\$d秒后重新获取", countdown)
                verificationCodeButton.isEnabled = false
                // Each step schedules the next, so one post from reload drives the whole
                // countdown.
                getUiHandler().postDelayed(this, 1000)
            } else {
                countdown = 60
                verificationCodeButton.text = "重新获取"
                verificationCodeButton.isEnabled = true
                getUiHandler().removeCallbacks(this)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending step so the runnable does not update the button after destruction.
        getUiHandler().removeCallbacks(countdownRunnable)
    }


    private val isInputValid: Boolean
        get() {
            val phone = (findView(R.id.phone) as EditText).text.toString().trim()
            val verificationCode = (findView(R.id.verification_code) as EditText).text.toString().trim()
            val newPassword = (findView(R.id.new_password) as EditText).text.toString().trim()
            // Checks run in order and only the first failure is toasted; the length is measured
            // after trimming.
            val errorPrompt: String =
                    if (phone.isEmpty())"请输入手机号"
                    else if (verificationCode.isEmpty()) "请输入验证码"
                    else if (newPassword.isEmpty()) "请输入新的密码"
                    else if (newPassword.length < 6 || newPassword.length > 15) "密码应由6～15个字符组成"
                     else return true
            toast(errorPrompt, 0)
            return false
        }


    override fun reload() {
        getUiHandler().post(countdownRunnable)
    }

    override fun onShareDone() {
        toast("修改密码成功", 0)
        (context as Activity).finish()
    }

}
