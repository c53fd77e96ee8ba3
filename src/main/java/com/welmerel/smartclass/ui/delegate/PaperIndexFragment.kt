/*
 * Builds a screen of two lists: a vertical list of package papers and a three-column grid of the
 * common subjects. The package list is backed by packagePapers, which only showPackagePapers
 * fills. The subject grid reads straight from SUBJECTS.COMMONS. Both adapters are inner classes
 * that read the fragment's state, so the package list shows whatever packagePapers held at its
 * last notify. Each tap leaves this screen: a package paper opens its detail screen, a subject
 * opens its paper list, and the more link opens the full package-paper list. initialize must run
 * before showPackagePapers, because it creates the adapter that call notifies.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.PackagePaper
import com.welmerel.smartclass.model.SUBJECTS
import com.welmerel.smartclass.model.Subject
import com.welmerel.smartclass.ui.contract.PackagePaperListContract
import com.welmerel.smartclass.ui.presenter.activity.PackagePaperListActivity
import com.welmerel.smartclass.ui.presenter.activity.PaperDetailActivity
import com.welmerel.smartclass.ui.presenter.activity.PaperListActivity
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.smartclass.util.getPaperIcon

/**
 * The index of the past papers: the newest paper sets of the selected subject with a link to all
 * sets, and one cover per subject that opens the single papers of that subject.
 */
class PaperIndexFragment : DialogBaseView<PackagePaperListContract.View>(), PackagePaperListContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_papers_home

    override fun getToolbarId(): Int = R.id.toolbar

    /**
     * Shared with PackagePaperAdapter, which reads its size and items directly; its contents are
     * replaced as a whole on each showPackagePapers call.
     */
    private val packagePapers = ArrayList<PackagePaper>()

    /**
     * Created in initialize; as a lateinit property, reading it before then throws instead of
     * returning null.
     */
    private lateinit var packagePaperAdapter: PackagePaperAdapter

    override fun initialize() {
        packagePaperAdapter = PackagePaperAdapter()
        val paperList = findView(R.id.list_view) as RecyclerView
        paperList.layoutManager = LinearLayoutManager(context)
        paperList.isNestedScrollingEnabled = false
        paperList.adapter = packagePaperAdapter

        findView(R.id.more).setOnClickListener {
            ActivityLauncher.start(context, PackagePaperListActivity::class.java)
        }

        val subjectList = findView(R.id.subject_list) as RecyclerView
        subjectList.layoutManager = GridLayoutManager(context, 3)
        subjectList.isNestedScrollingEnabled = false
        subjectList.adapter = SubjectAdapter()
    }

    override fun showPackagePapers(paper: List<PackagePaper>) {
        // Clearing first means a second answer replaces the first instead of being appended;
        // duplicates inside paper are kept as given.
        packagePapers.clear()
        packagePapers.addAll(paper)
        // Ends the loading row, so an empty answer shows the tip instead.
        packagePaperAdapter.setLoading(false)
        // A full refresh, since any number of rows may have changed.
        packagePaperAdapter.notifyDataSetChanged()
    }

    private inner class PackagePaperAdapter : TipAdapter<PackagePaper>(layoutInflater) {
        override fun getTipText(): String = context.getString(R.string.no_package_papers)

        override fun getDataCount() = packagePapers.size

        override fun getItem(position: Int): PackagePaper = packagePapers[position]

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<PackagePaper> =
                PackagePaperHolder(layoutInflater.inflate(R.layout.item_paper_detail, parent, false))

        inner class PackagePaperHolder(itemView: View) : ItemHolder<PackagePaper>(itemView) {
            override fun bind(paper: PackagePaper?, position: Int) {
                // A holder bound with no item returns at once and keeps whatever the row already
                // showed.
                if (paper == null) return
                itemView.findViewById<TextView>(R.id.title).text = paper.name
                // The icon follows the paper's kind through FileTimeUtils, not an image of its
                // own.
                itemView.findViewById<ImageView>(R.id.image).setImageResource(FileTimeUtils.getFileIconRes(paper.kind))
                itemView.setOnClickListener {
                    val intent = Intent(context, PaperDetailActivity::class.java)
                    // The detail screen gets the package id and, as its title, the package name
                    // under these keys.
                    intent.putExtra("arg_package_paper_id", paper.id)
                    intent.putExtra("arg_title", paper.name)
                    context.startActivity(intent)
                }
            }
        }
    }

    private inner class SubjectAdapter : TipAdapter<Subject>(layoutInflater) {
        /**
         * The count comes from the fixed SUBJECTS.COMMONS list, not from the presenter, so the
         * grid is complete as soon as initialize runs.
         */
        override fun getDataCount() = SUBJECTS.COMMONS.size

        override fun getItem(position: Int): Subject = SUBJECTS.COMMONS[position]

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Subject> =
                SubjectHolder(layoutInflater.inflate(R.layout.item_paper_subject, parent, false))

        inner class SubjectHolder(itemView: View) : ItemHolder<Subject>(itemView) {
            override fun bind(subject: Subject?, position: Int) {
                if (subject == null) return
                itemView.findViewById<TextView>(R.id.title).text = subject.name
                itemView.findViewById<ImageView>(R.id.image).setImageResource(subject.getPaperIcon())
                itemView.setOnClickListener {
                    // Opens the subject's single-paper list, passing the subject id and its name
                    // as the title.
                    ActivityLauncher.start(context, PaperListActivity::class.java,
                            "arg_subject_id" to subject.id,
                            "arg_title" to subject.name)
                }
            }
        }
    }
}
