/*
 * Drives a phone-and-password login screen. initialize wires the login button, the keyboard Done
 * action and the forgot-password and register links, and both login triggers run attemptLogin.
 * attemptLogin passes non-empty credentials to presenter, hides the keyboard and shows progress.
 * showLoginError later clears that progress, and showAnswer writes supplied credentials back into
 * the fields.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.AnswerContract
import com.welmerel.smartclass.ui.presenter.activity.ForgetPasswordActivity
import com.welmerel.smartclass.ui.presenter.activity.RegisterActivity

class LoginFragment : DialogBaseView<AnswerContract.View>(), AnswerContract.Presenter {
    override fun getLayoutId(): Int = R.layout.fragment_ucenter_login

    /**
     * Both fields must be non-empty, or nothing reaches presenter and only the error toast
     * appears.
     */
    private fun attemptLogin() {
        val phone = (findView(R.id.phone)!! as TextView).text.toString()
        val password = (findView(R.id.pwd)!! as TextView).text.toString()

        if (phone.isNotEmpty() && password.isNotEmpty()) {
            val loginByAdmin = findView(R.id.login_by_admin)!! as CheckBox
            // The login_by_admin checkbox picks which presenter call receives the credentials;
            // initialize hides it, so only its checked state counts here.
            if (loginByAdmin.isChecked) {
                presenter.saveDraft(phone, password)
            } else {
                presenter.saveAnswer(phone, password)
            }
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(findView(R.id.log_in)!!.windowToken, 0)
            progress("正在登录，请稍候", false) {}
        } else {
            showLoginError("用户名和密码不能为空")
        }
    }

    /**
     * Ends the progress shown by attemptLogin, so it also handles a failed login; an empty msg
     * falls back to a generic retry message.
     */
    fun showLoginError(msg: String) {
        hideProgress()
        toast(if (msg.isEmpty()) "登录失败，请重试" else msg, 0)
    }

    override fun showAnswer(phone: String, password: String) {
        (findView(R.id.phone)!! as TextView).text = phone
        (findView(R.id.pwd)!! as TextView).text = password
    }

    override fun initialize() {

        findView(R.id.log_in)!!.setOnClickListener { _ ->
            run {
                attemptLogin()
            }
        }

        (findView(R.id.forget_password)!! as TextView).setOnClickListener { _ ->
            run {
                context.startActivity(Intent(context, ForgetPasswordActivity::class.java))
            }
        }

        findView(R.id.register)!!.setOnClickListener { _ ->
            run {
                context.startActivity(Intent(context, RegisterActivity::class.java))
            }
        }
        val loginByAdmin = findView(R.id.login_by_admin)!!
        loginByAdmin.visibility = View.GONE
        val pwd = findView(R.id.pwd)!! as EditText
        // Returns true, consuming the event, only for IME_ACTION_DONE, which starts a login; other
        // actions get default handling.
        pwd.setOnEditorActionListener { _, i, _ ->
            (i == EditorInfo.IME_ACTION_DONE)
                    .also {
                        if (it) {
                            attemptLogin()
                        }
                    }
        }
    }
}
