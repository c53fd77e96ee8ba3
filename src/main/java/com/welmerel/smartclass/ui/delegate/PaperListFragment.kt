/*
 * Shows a paged list of papers that the user narrows by grade, province, year and type. Each
 * filter opens a lazily created dialog, and the dialog's selection callback stores the value in
 * paperDao, updates the filter's label and calls paperAdapter.reload(true). The adapter then
 * fetches pages again through presenter.loadItems, which can read the current filters from
 * paperDao. The dialogs touch lateinit views, so inflateMenu and initialize must run before any
 * dialog reports a selection.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.dao.paperDao
import com.welmerel.smartclass.model.PackagePaper
import com.welmerel.smartclass.model.Paper
import com.welmerel.smartclass.model.PaperType
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.PaperListContract
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog
import com.welmerel.smartclass.ui.dialog.SelectPaperTypeView
import com.welmerel.smartclass.ui.dialog.ProvinceSelectDialog
import com.welmerel.smartclass.ui.dialog.YearPickerDialog
import com.welmerel.smartclass.ui.presenter.activity.PaperDetailActivity
import com.welmerel.component.util.DensityUtil
import com.welmerel.smartclass.util.FileTimeUtils

open class PaperListFragment : DialogBaseView<PaperListContract.View>(), PaperListContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_paper_list

    override fun getToolbarId(): Int = R.id.toolbar

    /**
     * Assigned in initialize. Every filter callback calls reload(true) on it, so a selection made
     * before initialize would throw UninitializedPropertyAccessException.
     */
    protected lateinit var paperAdapter: ObservablePagingAdapter<Any>

    private lateinit var menuGrade: TextView

    private lateinit var locationTv: TextView

    private lateinit var yearTv: TextView

    protected lateinit var typeTv: TextView

    private lateinit var locationContainer: View

    private lateinit var yearContainer: View

    protected lateinit var typeContainer: View

    /**
     * Built on the first click, after menuGrade is set. The show and dismiss callbacks copy the
     * dialog's visibility into the label's selected state.
     */
    private val selectGradeDialog by lazy {
        SelectGradeDialog().apply {
            onDismissCallback = { menuGrade.isSelected = false }
            onShowCallback = { menuGrade.isSelected = true }

            // Stores the grade before reloading, so the first page fetched after the reload
            // already sees the new filter.
            onGradeSelected = {
                paperDao.grade = it

                menuGrade.text = it.name

                paperAdapter.reload(true)
            }
            dialogHeight = 240
        }
    }

    private val selectProvinceDialog by lazy {
        ProvinceSelectDialog().apply {
            onDismiss = { locationContainer.isSelected = false }
            onShow = { locationContainer.isSelected = true }

            onProvinceSelected = {
                paperDao.province = it

                locationTv.text = it.name

                paperAdapter.reload(true)
            }
        }

    }

    private val selectYearDialog by lazy {
        YearPickerDialog().apply {
            onDismiss = { yearContainer.isSelected = false }
            onShow = { yearContainer.isSelected = true }

            onYearSelected = {
                paperDao.year = it

                yearTv.text = it.name

                paperAdapter.reload(true)
            }
        }
    }

    /**
     * Hook that lets subclasses supply their own type dialog. It is called once, on the first
     * access to selectTypeDialog.
     */
    protected open fun createTypeDialog(): SelectPaperTypeView = SelectPaperTypeView()

    private val selectTypeDialog by lazy {
        createTypeDialog().apply {
            onDismissCallback = { typeContainer.isSelected = false }
            onShowCallback = { typeContainer.isSelected = true }

            // Writes through the open paperType property, so a subclass that overrides it decides
            // where the type is stored.
            onPaperTypeSelected = {
                paperType = it

                typeTv.text = it.name

                paperAdapter.reload(true)
            }
        }
    }

    /**
     * Casting the grade item's action view to TextView fails unless the menu resource gives that
     * item a TextView action view.
     */
    override fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.paper, menu)

        val menuItem = menu.findItem(R.id.grade)

        menuGrade = menuItem.actionView as TextView

        // A grade id of 0 counts as no grade chosen, so the label shows a fixed placeholder
        // instead of a name.
        menuGrade.text = if (paperDao.grade.id == 0) "年级" else paperDao.grade.name

        val padding = context.resources.getDimensionPixelSize(R.dimen.keyGap)
        menuGrade.setPadding(padding, padding, padding, padding)

        // The borderless ripple background is set only when the helper reports Lollipop or later.
        // Older versions keep the default background.
        if (FileTimeUtils.isLollipopOrLater())
            menuGrade.setBackgroundResource(R.drawable.bg_ripple_borderless)

        menuGrade.setTextColor(DensityUtil.getColor(context, R.color.white))

        ViewUtils.setRightDrawable(menuGrade, R.drawable.ic_preview_menu_selector)

        menuGrade.setOnClickListener {
            // The stored grade is passed in before showing, so the dialog opens on the current
            // selection.
            selectGradeDialog.selectedGrade = paperDao.grade
            selectGradeDialog.show(fragmentManager, "select grade")
        }
    }

    override fun initialize() {
        // Each findView result is asserted non-null, so a layout without one of these ids throws
        // here.
        locationContainer = findView(R.id.location_container)!!
        locationContainer.setOnClickListener {
            selectProvinceDialog.selectedProvince = paperDao.province
            selectProvinceDialog.show(fragmentManager, "select province")
        }

        locationTv = findView(R.id.location)!! as TextView
        locationTv.text = if (paperDao.province.id == 0) "地区" else paperDao.province.name

        yearContainer = findView(R.id.year_container)!!
        yearContainer.setOnClickListener {
            // Unlike grade and province, the year and type dialogs are shown without being given
            // the stored value first.
            selectYearDialog.show(fragmentManager, "select year")
        }
        yearTv = findView(R.id.year)!! as TextView
        yearTv.text = if (paperDao.year.year == 0) "年份" else paperDao.year.name

        typeContainer = findView(R.id.type_container)!!
        typeContainer.setOnClickListener {
            selectTypeDialog.show(fragmentManager, "select type")
        }
        typeTv = findView(R.id.type)!! as TextView
        typeTv.text = if (paperType.id == 0) "类型" else paperType.name

        // The adapter is attached only after all labels are set, so the list first loads with the
        // stored filters.
        paperAdapter = PaperAdapter()

        val recyclerView = findView(R.id.list_view)!! as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = paperAdapter
    }

    /**
     * Opens the detail screen for a PackagePaper, passing its id and name as intent extras.
     * Subclasses may override this to handle other item types.
     */
    open fun openPaperDetail(item: Any) {
        val paper = item as PackagePaper

        val intent = Intent(context, PaperDetailActivity::class.java)
        intent.putExtra("arg_package_paper_id", paper.id)
        intent.putExtra("arg_title", paper.name)
        context.startActivity(intent)
    }

    /**
     * Stored in paperDao.packagePaperType by default. Because the property is open, subclasses can
     * keep the type somewhere else.
     */
    open var paperType: PaperType
        get() = paperDao.packagePaperType
        set(paperType) {
            paperDao.packagePaperType = paperType
        }

    /**
     * Read once, when PaperAdapter is constructed. A change to this value after that does not
     * reach the adapter.
     */
    open fun getEmptyMessage(): String =
            layoutInflater.context.resources.getString(R.string.no_package_papers)

    private inner class PaperAdapter : ObservablePagingAdapter<Any>(context) {
        private val emptyMessage = this@PaperListFragment.getEmptyMessage()

        // Passes the start index and the page size straight to the presenter.
        override fun fetchPage(itemIndex: Int, count: Int) = presenter.loadItems(itemIndex, count)

        override fun createDataHolder(parent: ViewGroup, type: Int) = PaperViewHolder(layoutInflater.inflate(R.layout.item_paper_detail, parent, false))

        override fun getTipText() = emptyMessage

        inner class PaperViewHolder(itemView: View) : TipAdapter.ItemHolder<Any>(itemView) {

            /**
             * A null item leaves the holder unchanged. An item that is neither a PackagePaper nor
             * a Paper gets no title, icon or click listener.
             */
            override fun bind(paper: Any?, position: Int) {
                if (paper == null) return

                if (paper is PackagePaper) {
                    val textView = itemView.findViewById<TextView>(R.id.title)
                    textView.text = paper.name

                    val icon = itemView.findViewById<ImageView>(R.id.image)
                    icon.setImageResource(FileTimeUtils.getFileIconRes(paper.kind))

                    itemView.setOnClickListener { openPaperDetail(paper) }
                } else if (paper is Paper) {
                    val textView = itemView.findViewById<TextView>(R.id.title)
                    textView.text = paper.name

                    val icon = itemView.findViewById<ImageView>(R.id.image)
                    icon.setImageResource(FileTimeUtils.getFileIconRes(2020))

                    itemView.setOnClickListener { openPaperDetail(paper) }
                }
            }
        }
    }
}
