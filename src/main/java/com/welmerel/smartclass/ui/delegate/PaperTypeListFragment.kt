package com.welmerel.smartclass.ui.delegate

import com.welmerel.smartclass.R
import com.welmerel.smartclass.dao.paperDao
import com.welmerel.smartclass.model.Paper
import com.welmerel.smartclass.model.PaperType
import com.welmerel.smartclass.ui.dialog.PaperTypeSelectDialog
import com.welmerel.smartclass.ui.dialog.SelectPaperTypeView
import com.welmerel.smartclass.util.openByKind

/**
 * The single papers of one subject: the package-paper list screen, filtered by paper type instead
 * of package type, where a row opens the paper's file itself.
 */
class PaperTypeListFragment : PaperListFragment() {

    /**
     * The type dialog offers paper types, matching the filter kept in paperType below.
     */
    override fun createTypeDialog(): SelectPaperTypeView = PaperTypeSelectDialog()

    /**
     * Kept apart from the package-paper type, as the paper list reads this filter.
     */
    override var paperType: PaperType
        get() = paperDao.paperType
        set(paperType) {
            paperDao.paperType = paperType
        }

    /**
     * Every row of this list must hold a Paper, or the cast throws a ClassCastException.
     */
    override fun openPaperDetail(item: Any) {
        val paper = item as Paper
        // Opens the paper's file by its type instead of a detail screen.
        context.openByKind(paper.fileType, paper.fileUrl)
    }

    override fun getEmptyMessage(): String =
            layoutInflater.context.resources.getString(R.string.no_papers)
}
