/*
 * Adapts the paper assignment view for documents: it sets a fixed progress title, adds a "more"
 * menu entry that reopens the document once it is retryable, and shows an analysis button only in
 * review when the presenter reports the material as locked.
 */
package com.welmerel.smartclass.question.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.welmerel.component.util.DensityUtil
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.util.openByKind

open class DocPracticeView : PaperAssignmentView() {

    private var moreItem: MenuItem? = null

    /**
     * Inflation can happen before questionIndex is set, while isRetryable is still false; onNext
     * reveals the item later.
     */
    override fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.doc_practice, menu)
        moreItem = menu.findItem(R.id.more)

        if (presenter.isRetryable()) {
            moreItem?.isVisible = true
        }
    }

    /**
     * Every menu item, not only "more", calls showResult.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        presenter.showResult()
        return true
    }

    override fun progressTitle(group: Int, questionIndex: Int): String {
        return "互动资料"
    }

    /**
     * After the base setup, a retryable document gets the more item and a 32 dp right margin on
     * the menu container. The isLocked call is reached only in review, not preview, and it also
     * fills args.analysisFile, which the click handler reads on tap.
     */
    override fun onNext() {
        super.onNext()
        if (presenter.isRetryable()) {
            moreItem?.isVisible = true
            val menuContainer = (findView(R.id.menus_container) as View)
            val lp = menuContainer.layoutParams as ViewGroup.MarginLayoutParams
            lp.rightMargin = DensityUtil.dpToPx(context, 32)
            menuContainer.layoutParams = lp
        }
        val args = presenter.args
        val analysis = (findView(R.id.analysis) as View)
        if (!args.isPreview && args.isReview && presenter.isLocked()) {
            analysis.visibility = View.VISIBLE
        }
        ViewUtils.setOnClick(analysis) {
            context.openByKind(args.analysisFile.type, args.analysisFile.fileUrl)
        }
    }
}
