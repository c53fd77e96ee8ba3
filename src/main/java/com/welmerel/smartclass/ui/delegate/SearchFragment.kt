/*
 * Builds a search screen around one text field. The keyboard search action with a non-blank
 * keyword hides the empty placeholder and puts a CourseSearchFragment for that keyword into the
 * content container. A text watcher shows a clear icon at the field's right end whenever it holds
 * text. A touch listener empties the field when that icon is tapped, and the watcher then removes
 * the icon. The cancel control finishes the host, so context must be an Activity.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.PageViewBase
import com.welmerel.smartclass.ui.contract.PagePresenterBase
import com.welmerel.smartclass.ui.presenter.fragment.CourseSearchFragment

class SearchFragment : DialogBaseView<PageViewBase>(), PagePresenterBase {

    override fun getLayoutId(): Int = R.layout.activity_search_live

    override fun initialize() {
        ViewUtils.setOnClick(findView(com.pelmetor.widget.R.id.cancel)!!) { _ ->
            (context as Activity).finish()
        }

        (findView(R.id.search)!! as EditText).apply {
            setOnEditorActionListener(SearchEditorListener(this, this@SearchFragment))
            addTextChangedListener(SearchTextWatcher(this))
            setOnTouchListener(ClearDrawableTouchListener)
        }
    }

    private fun showSearchResult(text: String) {
        findView(R.id.empty)!!.visibility = View.GONE

        // replace drops any earlier result fragment, so only the newest keyword's results are
        // shown.
        fragmentManager.beginTransaction()
                .replace(R.id.content, CourseSearchFragment.newInstance(text)).commit()
    }

    private class SearchEditorListener(
            private val editText: EditText,
            private val fragment: SearchFragment
    ) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val text = v!!.text.toString()
                            .trim()

                    // Whitespace-only input trims to empty and gets the toast too; returning true
                    // still consumes the search action so nothing else handles it.
                    if (text.isEmpty() || text.isBlank()) {
                        fragment.toast("请输入有效的关键字", 0)
                        return true
                    }

                    fragment.showSearchResult(text)
                    ViewUtils.hideKeyboard(editText)
                    return true
                }
                else -> false
            }
        }
    }

    private class SearchTextWatcher(
            private val editText: EditText
    ) : TextWatcher {
        /**
         * The left search icon stays in every state and only the right slot changes, which is the
         * slot the touch listener reads.
         */
        override fun afterTextChanged(s: Editable?) {
            if (s.toString()
                            .isNotEmpty()) {
                editText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_search_gray_24dp_vec,
                        0,
                        R.drawable.ic_cancel_black_gray_24dp,
                        0
                )
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_search_gray_24dp_vec,
                        0,
                        0,
                        0
                )
            }
        }

        override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
        ) {
        }

        override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
        ) {
        }
    }

    companion object {
        // Clears the text when the end drawable is tapped.
        private object ClearDrawableTouchListener : View.OnTouchListener {
            /**
             * A tap counts only on ACTION_UP inside the right drawable's width, measured from the
             * inner right edge. With width 600, paddingRight 20 and a 48-wide icon, x above 532
             * clears the text. Every path returns false, so the EditText still handles the touch
             * normally.
             */
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val editText = v as EditText
                // compoundDrawables is ordered left, top, right, bottom.
                val drawableRight = 2
                val end = editText.compoundDrawables[drawableRight]

                if (end != null) {
                    if (event!!.action == MotionEvent.ACTION_UP) {
                        if (event.x > editText.width - editText.paddingRight - end.intrinsicWidth) {
                            editText.setText("")
                        }
                    } else {
                        return false
                    }
                }
                return false
            }
        }
    }
}
