/*
 * Shows a chapter tree for the textbook tied to the current subject, with a toolbar item for
 * switching subjects. inflateMenu builds the subject label and wires it to a lazily created
 * subject dialog. Picking a subject stores it in the school-book DAO, looks up its book and passes
 * that book to onTextBookSelected. That method either empties the tree or hands the book id to the
 * presenter. initialize must run before chapters arrive, because it creates the ChapterTreeView
 * that onChaptersLoaded and onTextBookSelected use.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.DialogInterface
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.SchoolBookDaoProvider
import com.welmerel.smartclass.dao.VideoDaoProvider
import com.welmerel.smartclass.model.Chapter
import com.welmerel.smartclass.model.Chapters
import com.welmerel.smartclass.model.SelectedTextBook
import com.welmerel.smartclass.ui.ChapterTreeView
import com.welmerel.smartclass.ui.contract.ChapterSelectContract
import com.welmerel.smartclass.ui.dialog.SubjectSelectDialog2
import com.welmerel.smartclass.ui.presenter.activity.PreviewMaterialsActivity
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.component.util.DensityUtil

class PreviewFragment : DialogBaseView<ChapterSelectContract.View2>(), ChapterSelectContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_preview
    override fun getToolbarId(): Int = R.id.toolbar

    private lateinit var helper: ChapterTreeView
    private lateinit var menuSubject: TextView

    /**
     * Created on the first click of the menu label. Its callbacks touch menuSubject, which
     * inflateMenu assigns before that click can happen. The label's selected state follows whether
     * the dialog is showing.
     */
    private val selectSubjectDialog by lazy {
        SubjectSelectDialog2().apply {
            onDismiss = {
                menuSubject.isSelected = false
            }
            onShow = {
                menuSubject.isSelected = true
            }
            // Sets subjectChosen to whether the new subject has a book, then updates the header
            // from a second lookup. A null result leaves the tree empty and unclickable.
            onSubjectSelected = {
                menuSubject.setText(it.name)
                SchoolBookDaoProvider.getSchoolBookDao().subject = it
                subjectChosen = null != SchoolBookDaoProvider.getSchoolBookDao().findBookBySubject(it.id)
                onTextBookSelected(SchoolBookDaoProvider.getSchoolBookDao().findBookBySubject(it.id))
            }
        }
    }
    /**
     * True when the current subject has a book. initialize recomputes it, and every node selection
     * resets it to false, so only the first selection after that point skips opening materials.
     */
    private var subjectChosen = true


    override fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.preview, menu)
        val item = menu.findItem(R.id.subject)
        val menuPreview = item.actionView as TextView
        menuPreview.text = SchoolBookDaoProvider.getSchoolBookDao().subject.name
        context.resources.getDimensionPixelSize(R.dimen.keyGap).let {
            menuPreview.setPadding(it, it, it, it)
        }
        if (FileTimeUtils.isLollipopOrLater()) {
            menuPreview.setBackgroundResource(R.drawable.bg_ripple_borderless)
        }
        menuPreview.setTextColor(DensityUtil.getColor(context, R.color.white))
        menuPreview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_preview_menu_selector, 0)
        menuPreview.setOnClickListener {
            selectSubjectDialog.setGrade(VideoDaoProvider.getVideoDao().grade)
            selectSubjectDialog.selectedSubject = SchoolBookDaoProvider.getSchoolBookDao().subject
            selectSubjectDialog.show(fragmentManager, "SubjectSelector")
        }

        // Kept so the dialog callbacks can toggle its selected state and replace its text.
        menuSubject = menuPreview
        super.inflateMenu(inflater, menu)
    }

    override fun onChaptersLoaded(chapters: Chapters?, path: String) {
        helper.scrollToSelection(chapters?.chapters, path)
    }

    override fun onTextBookSelected(book: SelectedTextBook?) {
        val textBook = findView(R.id.text_book)!! as TextView

        val textBookSelect = findView(R.id.select_book)!! as TextView
        // The listener is set again on every call and dismisses through the presenter.
        textBookSelect.setOnClickListener {
            presenter.dismiss()
        }

        // Without a book the tree is cleared and its nodes stop responding to clicks.
        if (book == null) {
            textBook.text = "请选择教材"
            textBookSelect.text = "设置教材"
            helper.adapter.isClickable = false
            helper.adapter.replaceItems(arrayOf<Chapter>())
        } else {
            // For a book named A whose inner book is named B, the header reads A/B and the
            // presenter receives B's id.
            textBook.text = book.name + "/" + book.book.name
            presenter.setSelectedIndex(book.book.id)
            textBookSelect.text = "切换"
        }
    }

    override fun onDialogAction(dialog: DialogInterface) {
    }

    override fun initialize() {
        subjectChosen = null != SchoolBookDaoProvider.getSchoolBookDao().findBookBySubject(SchoolBookDaoProvider.getSchoolBookDao().subject.id)
        val ctx = context
        val treeView = findView(R.id.chapters)!! as RecyclerView
        helper = ChapterTreeView(ctx, treeView).apply {
            // Each selection asks the presenter to show the chapter, and once subjectChosen is
            // false it also opens the materials screen.
            adapter.onNodeSelected = {
                presenter.showChapter(it)
                if (!subjectChosen) {
                    openMaterials(it)
                }
                subjectChosen = false
            }
            // A long press opens materials regardless of subjectChosen and returns true to consume
            // the event.
            adapter.onNodeLongClick = {
                openMaterials(it)
                true
            }
        }
    }

    /**
     * Passes the chapter id, the chapter text as the title, and the school-resource flag set to
     * true.
     */
    private fun openMaterials(it: Chapter) {
        val ctx = context
        val intent = Intent(context, PreviewMaterialsActivity::class.java).apply {
            putExtra("arg_chapter_id", it.id)
            putExtra("arg_chapter_title", it.text)
            putExtra(PreviewMaterialsActivity.getKEY_LOAD_SCHOOL_RES(), true)
        }
        ctx.startActivity(intent)
    }
}
