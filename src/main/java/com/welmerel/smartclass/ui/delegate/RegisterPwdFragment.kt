package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welmerel.mvp.helper.DialogHelper
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.GRADES
import com.welmerel.smartclass.ui.contract.PageLoadContract
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog

class RegisterPwdFragment : DialogBaseView<PageLoadContract.View2>(), PageLoadContract.Presenter {
    private lateinit var password: EditText
    private lateinit var confirmPassword: EditText

    override val layoutId = R.layout.fragment_register_pwd
    /**
     * The context must be an Activity here, or the cast throws.
     */
    override fun onLoadRequested() {
        (context as Activity).finish()
    }

    private val selectGradeDialog by lazy {
        SelectGradeDialog().apply {
            // Keeps the field and the label in step, so the next open of the dialog preselects the
            // last chosen grade.
            setOnGradeSelected {
                grade = it
                findView<TextView>(R.id.grade)!!.text = it.name
            }
        }
    }

    private var grade = GRADES.GRADE_7

    override fun initViews() {
        password = findView<EditText>(R.id.password)!!
        confirmPassword = findView<EditText>(R.id.confirm_password)!!

        findView<TextView>(R.id.grade)!!.text = grade.name
        findView<View>(R.id.finish)!!.setOnClickListener {
            if (isInputValid()) {
                // Only the password and the grade id go to the presenter; the confirmation field
                // is used just for the check above.
                presenter.register(password.text.toString(), grade.id)
            }
        }
        findView<View>(R.id.select_grade)!!.setOnClickListener {
            selectGradeDialog.setGrade(grade)
            selectGradeDialog.show(fragmentManager, "Select Grade")
        }
    }

    private fun isInputValid(): Boolean {
        val passwordText = password.text.toString()
        val confirmPasswordText = confirmPassword.text.toString()

        val errorMsg = when {
            passwordText.isEmpty() -> "密码不能为空"
            // Checked after the empty case, so a blank password gets the empty message, not the
            // length one. The range counts UTF-16 chars, so 6 and 15 both pass and 5 or 16 fail.
            passwordText.length !in 6..15 -> "密码应由6～15个字符组成"
            confirmPasswordText.isEmpty() -> "重复密码不能为空"
            // Runs only once both fields are non-empty and the password length is valid, so the
            // mismatch message never hides an earlier error.
            passwordText != confirmPasswordText -> "两次输入的密码不一致"
            else -> null
        }

        return if (errorMsg == null) {
            true
        } else {
            DialogHelper.showToast(this, errorMsg)
            false
        }
    }
}
