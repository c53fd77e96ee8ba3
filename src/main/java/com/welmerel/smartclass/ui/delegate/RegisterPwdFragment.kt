/*
 * Collects a password, its confirmation and a grade, and hands the password and grade id to the
 * presenter once local checks pass. The grade starts at GRADE_7 and changes only through the
 * lazily built grade dialog, which also updates the grade label.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.GRADES
import com.welmerel.smartclass.ui.contract.PageLoadContract
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog

class RegisterPwdFragment : DialogBaseView<PageLoadContract.View>(), PageLoadContract.Presenter {
    private lateinit var password: EditText
    private lateinit var confirmPassword: EditText

    override fun getLayoutId() = R.layout.fragment_register_pwd
    /**
     * Finishes the hosting screen, so the context must be an Activity or the cast throws.
     */
    override fun onLoadRequested() {
        (context as Activity).finish()
    }

    private val selectGradeDialog by lazy {
        SelectGradeDialog().apply {
            onGradeSelected = {
                grade = it
                (findView(R.id.grade) as TextView).text = it.name
            }
        }
    }

    private var grade = GRADES.GRADE_7

    override fun initialize() {
        password = (findView(R.id.password) as EditText)
        confirmPassword = (findView(R.id.confirm_password) as EditText)

        (findView(R.id.grade) as TextView).text = grade.name
        (findView(R.id.finish) as View).setOnClickListener {
            if (isInputValid()) {
                presenter.showPage(password.text.toString(), grade.id)
            }
        }
        (findView(R.id.select_grade) as View).setOnClickListener {
            // Preselects the current grade so the dialog opens on it.
            selectGradeDialog.selectedGrade = grade
            selectGradeDialog.show(fragmentManager, "Select Grade")
        }
    }

    private fun isInputValid(): Boolean {
        val passwordText = password.text.toString()
        val confirmPasswordText = confirmPassword.text.toString()

        // The rules are checked in order and the first failure wins. A 3-character password gets
        // the length message even if the confirmation differs, and lengths 6 and 15 both pass.
        val errorMsg = when {
            passwordText.isEmpty() -> "密码不能为空"
            passwordText.length !in 6..15 -> "密码应由6～15个字符组成"
            confirmPasswordText.isEmpty() -> "重复密码不能为空"
            passwordText != confirmPasswordText -> "两次输入的密码不一致"
            else -> null
        }

        // Invalid input shows its message as a toast and blocks the call to showPage.
        return if (errorMsg == null) {
            true
        } else {
            toast(errorMsg, 0)
            false
        }
    }
}
