package com.welmerel.smartclass.ui.delegate

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView
import com.welmerel.component.util.launchActivity
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.BookDaoProvider
import com.welmerel.smartclass.dao.VideoDaoProvider
import com.welmerel.smartclass.model.Chapter
import com.welmerel.smartclass.model.Chapters
import com.welmerel.smartclass.model.SelectedTextBook
import com.welmerel.smartclass.ui.ChapterTreeView
import com.welmerel.smartclass.ui.contract.ChapterContract
import com.welmerel.smartclass.ui.dialog.SelectSubjectDialog
import com.welmerel.smartclass.ui.presenter.activity.PreviewMaterialsActivity
import com.welmerel.smartclass.util.ApiLevel
import com.welmerel.smartclass.util.getColorCompat
import com.welmerel.smartclass.util.onClick

class PreviewPresenter : DialogBaseView<ChapterContract.View2>(),
        ChapterContract.Presenter {

    override fun onDialogDismissed(dialog: DialogInterface) {
    }

    override fun onCreateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.preview, menu)
        val item = menu.findItem(R.id.subject)
        val menuSubject = (item.actionView as TextView)
        menuSubject.text = BookDaoProvider.getBookDao2().currentSubject().name

        context.resources.getDimensionPixelSize(R.dimen.keyGap).let {
            menuSubject.setPadding(it, it, it, it)
        }

        // Borderless ripple drawables exist only from Lollipop on; older devices keep the default
        // background.
        if (ApiLevel.isLollipopOrLater()) {
            menuSubject.setBackgroundResource(R.drawable.bg_ripple_borderless)
        }

        menuSubject.setTextColor(getColorCompat(context, R.color.white))
        menuSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_preview_menu_selector, 0)
        menuSubject.setOnClickListener {
            selectSubjectDialog.setGrade(VideoDaoProvider.getVideoDao2().currentGrade())
            selectSubjectDialog.setSelectedSubject(BookDaoProvider.getBookDao2().currentSubject())
            selectSubjectDialog.show(supportFragmentManager, "SubjectSelector")
        }
        // Stored after setup because the lazy dialog callbacks write to this field; the dialog is
        // only built on the first click, after this assignment.
        this@PreviewPresenter.menuSubject = menuSubject
    }

    override fun showChapters(chapters: Chapters?, path: String) {
        helper.bindNodes(chapters?.chapters, path)
    }

    override fun showSelectedTextBook(book: SelectedTextBook?) {
        val bookName = findViewById<TextView>(R.id.text_book)!!
        val selectBook = findViewById<TextView>(R.id.select_book)!!

        // Re-registered on every call, replacing any earlier listener on the same view.
        onClick(selectBook) { view.refreshChapters() }

        // With no textbook the tree is emptied and disabled, so stale chapters from the previous
        // subject cannot be clicked.
        if (book == null) {
            bookName.text = "请选择教材"
            selectBook.text = "设置教材"

            helper.treeAdapter().setEnabled(false)
            helper.treeAdapter().setNodes(arrayOf<Chapter>())
        } else {
            bookName.text = book.name + "/" + book.book.name
            view.selectChapterAt(book.book.id)
            selectBook.text = "切换"
        }
    }

    private val selectSubjectDialog: SelectSubjectDialog by lazy {
        SelectSubjectDialog().apply {
            // The menu view's selected state follows the dialog's visibility, so the arrow
            // selector drawable reflects whether the list is open.
            setOnDismiss {
                this@PreviewPresenter.menuSubject.isSelected = false
            }

            setOnShow {
                this@PreviewPresenter.menuSubject.isSelected = true
            }

            setOnSubjectSelected { subject ->
                menuSubject.text = subject.name
                BookDaoProvider.getBookDao2().saveSubject(subject)
                // Re-arms the one-click suppression only when the new subject already has a
                // textbook, so the automatic chapter selection from showSelectedTextBook does not
                // open the preview.
                subjectSelected = BookDaoProvider.getBookDao2().selectedTextBook(subject.id) != null
                showSelectedTextBook(BookDaoProvider.getBookDao2().selectedTextBook(subject.id))
            }
        }
    }

    // While true, the next chapter selection does not open the preview screen.
    private var subjectSelected = true

    private lateinit var menuSubject: TextView

    private lateinit var helper: ChapterTreeView

    override val layoutResId: Int
        get() = R.layout.activity_preview
    override val toolbarId: Int
        get() = R.id.toolbar

    override fun initViews() {
        // Starts suppressed when the current subject already has a textbook, since that click
        // comes from restoring the saved chapter rather than from the user.
        subjectSelected = BookDaoProvider.getBookDao2().selectedTextBook(BookDaoProvider.getBookDao2().currentSubject().id) != null

        helper = ChapterTreeView(context, findViewById<RecyclerView>(R.id.recycler)!!)
        helper.treeAdapter().setOnNodeClick {
            view.selectChapter(it)

            // The first node click after startup, or after switching to a subject that already has
            // a textbook, only selects the chapter; later clicks also open the preview screen.
            if (!subjectSelected) {
                launchPreview(it)
            }

            subjectSelected = false
        }

        // A long click always opens the preview, whatever subjectSelected says, and returning true
        // consumes the event.
        helper.treeAdapter().setOnNodeLongClick {
            launchPreview(it)
            true
        }
    }

    private fun launchPreview(chapter: Chapter) {
        launchActivity(context, PreviewMaterialsActivity::class.java,
                "arg_chapter_id" to chapter.id, "arg_chapter_title" to chapter.text)
    }

}
