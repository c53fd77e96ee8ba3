/*
 * Runs a phone-binding form: one button sends the trimmed phone number to presenter.showNote, and
 * the finish button checks both fields before sending phone and code to presenter.saveNote. onSave
 * starts a one-second countdown on the UI handler that keeps the code button disabled, and
 * onDestroy cancels it. onCancel posts EventBindSuccess and finishes the hosting Activity.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.welmerel.component.EventBus
import com.welmerel.component.ComponentLocator.getUiHandler
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.event.EventBindSuccess
import com.welmerel.smartclass.ui.contract.NoteContract
import java.util.Locale

class BindPhoneActivity2 : DialogBaseView<NoteContract.View2>(), NoteContract.Presenter {

    override fun getLayoutId() = R.layout.activity_bind_phone
    override fun getToolbarId() = R.id.toolbar

    private var countdown = 60

    override fun initialize() {
        val getCodeButton = (findView(R.id.get_verification_code) as Button)
        getCodeButton.setOnClickListener {
            val phone = (findView(R.id.phone) as EditText).text.toString().trim()
            if (phone.isEmpty()) {
                toast("请填写手机号码", 0)
                return@setOnClickListener
            }
            presenter.showNote(phone)
        }
        // The countdown runnable writes to this lateinit field, so it must not run before
        // initialize has set it.
        verificationCodeButton = getCodeButton

        val finishButton = (findView(R.id.finish) as View)
        finishButton.setOnClickListener {
            if (isInputValid) {
                val phone = (findView(R.id.phone) as EditText).text.toString().trim()
                val verificationCode = (findView(R.id.verification_code) as EditText).text.toString().trim()
                presenter.saveNote(phone, verificationCode)
            }
        }
    }


    private lateinit var verificationCodeButton: TextView

    private val countdownRunnable = object : Runnable {
        override fun run() {
            // Starting from 60, each run decrements first, so the button shows 59 down to 0 over
            // about a minute before the next run re-enables it.
            if (countdown > 0) {
                countdown--
                verificationCodeButton.text = String.format(Locale.getDefault(), "%1\$d秒后重新获取", countdown)
                verificationCodeButton.isEnabled = false
                getUiHandler().postDelayed(this, 1000)
            } else {
                countdown = 60
                verificationCodeButton.text = "重新获取"
                verificationCodeButton.isEnabled = true
                // This branch does not repost, which ends the chain of scheduled steps.
                getUiHandler().removeCallbacks(this)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending countdown steps from touching the button after destruction.
        getUiHandler().removeCallbacks(countdownRunnable)
    }


    private val isInputValid: Boolean
        get() {
            val phone = (findView(R.id.phone) as EditText).text.toString().trim()
            val verificationCode = (findView(R.id.verification_code) as EditText).text.toString().trim()
            // Only the first empty field is reported; when both are filled, return true leaves the
            // getter before the toast is reached.
            val errorPrompt: String =
                    if (phone.isEmpty())"请输入手机号"
                    else if (verificationCode.isEmpty()) "请输入验证码"
                     else return true
            toast(errorPrompt, 0)
            return false
        }


    override fun onSave() {
        getUiHandler().post(countdownRunnable)
    }

    override fun onCancel() {
        toast("绑定成功", 0)
        // Posted before finish so listeners hear of the binding even though this screen closes.
        EventBus.instance.post(EventBindSuccess.INSTANCE)
        (context as Activity).finish()
    }
}
