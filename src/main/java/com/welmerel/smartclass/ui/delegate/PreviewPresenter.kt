/*
 * Runs a chapter preview screen inside a dialog-based view. The toolbar shows the current subject
 * from the book DAO and opens a subject picker. Picking a subject saves it, looks up that
 * subject's book and redraws the book header. A chosen book makes the presenter load its chapters,
 * which the ChapterTreeView scrolls to; with no book, the list is emptied. A tapped chapter opens
 * the materials screen unless the subjectSelected flag holds it back, while a long press always
 * opens it.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.BookDaoProvider
import com.welmerel.smartclass.dao.VideoDaoProvider
import com.welmerel.smartclass.model.Chapter
import com.welmerel.smartclass.model.Chapters
import com.welmerel.smartclass.model.SelectedTextBook
import com.welmerel.smartclass.ui.ChapterTreeView
import com.welmerel.smartclass.ui.contract.ChapterContract
import com.welmerel.smartclass.ui.dialog.SubjectSelectDialog2
import com.welmerel.smartclass.ui.presenter.activity.PreviewMaterialsActivity
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.component.util.DensityUtil
import com.welmerel.component.util.ViewUtils

class PreviewPresenter : DialogBaseView<ChapterContract.View>(),
        ChapterContract.Presenter {

    override fun onDialogDismissed(dialog: DialogInterface) {
    }

    override fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.preview, menu)
        val item = menu.findItem(R.id.subject)
        val menuSubject = (item.actionView as TextView)
        menuSubject.text = BookDaoProvider.getBookDao().subject.name

        // The keyGap size is used as equal padding on all four sides.
        context.resources.getDimensionPixelSize(R.dimen.keyGap).let {
            menuSubject.setPadding(it, it, it, it)
        }

        // The borderless ripple is set only when FileTimeUtils reports Lollipop or later; on older
        // versions the default background stays.
        if (FileTimeUtils.isLollipopOrLater()) {
            menuSubject.setBackgroundResource(R.drawable.bg_ripple_borderless)
        }

        menuSubject.setTextColor(DensityUtil.getColor(context, R.color.white))
        menuSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_preview_menu_selector, 0)
        // Grade and subject are copied into the dialog on every click, so it always opens showing
        // the current DAO values.
        menuSubject.setOnClickListener {
            selectSubjectDialog.setGrade(VideoDaoProvider.getVideoDao().grade)
            selectSubjectDialog.selectedSubject = BookDaoProvider.getBookDao().subject
            selectSubjectDialog.show(fragmentManager, "SubjectSelector")
        }
        // This is kept for the dialog callbacks, which toggle its selected state; they depend on
        // this line having run first.
        this@PreviewPresenter.menuSubject = menuSubject
    }

    override fun showChapters(chapters: Chapters?, path: String) {
        // A null chapters object is passed on as a null list.
        helper.scrollToSelection(chapters?.chapters, path)
    }

    override fun showSelectedTextBook(book: SelectedTextBook?) {
        val bookName = findView(R.id.text_book)!! as TextView
        val selectBook = findView(R.id.select_book)!! as TextView

        ViewUtils.setOnClick(selectBook) { presenter.showTextBookSelectPage() }

        // With no book, the list is cleared and taps are disabled; otherwise the book's chapters
        // are requested by id.
        if (book == null) {
            bookName.text = "请选择教材"
            selectBook.text = "设置教材"

            helper.adapter.isClickable = false
            helper.adapter.replaceItems(arrayOf<Chapter>())
        } else {
            bookName.text = book.name + "/" + book.book.name
            presenter.loadChapters(book.book.id)
            selectBook.text = "切换"
        }
    }

    /**
     * The dialog is lazy, so it is only built on the first click of the subject menu.
     */
    private val selectSubjectDialog: SubjectSelectDialog2 by lazy {
        SubjectSelectDialog2().apply {
            onDismiss = {
                this@PreviewPresenter.menuSubject.isSelected = false
            }

            onShow = {
                this@PreviewPresenter.menuSubject.isSelected = true
            }

            // The book is looked up twice: once to set the suppression flag and once to redraw the
            // header.
            onSubjectSelected = { subject ->
                menuSubject.text = subject.name
                BookDaoProvider.getBookDao().subject = subject
                subjectSelected = BookDaoProvider.getBookDao().findBookBySubject(subject.id) != null
                showSelectedTextBook(BookDaoProvider.getBookDao().findBookBySubject(subject.id))
            }
        }
    }

    // While true, the next chapter selection does not open the preview screen.
    private var subjectSelected = true

    private lateinit var menuSubject: TextView

    /**
     * This is set in initialize, so showChapters and showSelectedTextBook need initialize to have
     * run first.
     */
    private lateinit var helper: ChapterTreeView

    override fun getLayoutId(): Int
        = R.layout.activity_preview
    override fun getToolbarId(): Int
        = R.id.toolbar

    override fun initialize() {
        // The flag starts true only if the current subject already has a book.
        subjectSelected = BookDaoProvider.getBookDao().findBookBySubject(BookDaoProvider.getBookDao().subject.id) != null

        helper = ChapterTreeView(context, findView(R.id.chapters)!! as RecyclerView)
        // For example, if the flag is true, the first selection only reports to the presenter and
        // clears the flag; from then on each selection also launches the preview.
        helper.adapter.onNodeSelected = {
            presenter.onChapterSelected(it)

            if (!subjectSelected) {
                launchPreview(it)
            }

            subjectSelected = false
        }

        // Returning true marks the long click as handled.
        helper.adapter.onNodeLongClick = {
            launchPreview(it)
            true
        }
    }

    private fun launchPreview(chapter: Chapter) {
        // The chapter id and title are passed as extras under these two keys.
        ActivityLauncher.start(context, PreviewMaterialsActivity::class.java,
                "arg_chapter_id" to chapter.id, "arg_chapter_title" to chapter.text)
    }

}
