/*
 * Drives a home screen that shows a reading score summary and a paged list of books. initialize
 * binds the views, shows a loading indicator and asks the presenter for the score; showScore fills
 * in the counts and hides the indicator, and onResume repeats the request when a stored preference
 * flag is set. onScoreResult builds the list adapter once, after a phase map arrives
 * asynchronously, and later calls only pass the new grade and subjects to it. The inner adapter
 * pages books by subject and grade and sends locked books to the products screen.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.welmerel.component.util.Logger2
import com.welmerel.smartclass.AppServices
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.component.SnowlandManager
import com.welmerel.smartclass.model.AppUser
import com.welmerel.smartclass.ui.contract.ScoreContract
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity
import com.welmerel.smartclass.ui.presenter.activity.SnowlandSearchActivity
import com.syrorio.raz.entity.AccountEntity
import com.syrorio.raz.entity.BookBean
import com.syrorio.raz.entity.ScoreInfoEntity
import com.syrorio.raz.interfacer.ApiListener

class SnowlandHomeDelegate : DialogBaseView<ScoreContract.View2>(), View.OnClickListener, ScoreContract.Presenter {
    /**
     * On the first call there is no adapter, so the phase map is fetched and the adapter is
     * created in the callback; later calls reuse the adapter and reset it to the new grade and
     * subjects.
     */
    override fun onScoreResult(grade: Int, subjects: String, level: Int) {
        if (bookList.adapter == null) {
            SnowlandManager.INSTANCE.loadPhaseMap(object : ApiListener<Map<Int, String>> {
                override fun onSuccess(t: Map<Int, String>) {
                    bookList.adapter = BookListAdapter(grade,subjects, t)
                }

                override fun onError(msg: String?) {}
            })
        } else {
            val adapter = bookList.adapter as BookListAdapter
            adapter.updateSubjects(grade, subjects)
        }
    }

    companion object {
        private val tag = "SnowlandHomeDelegate"
    }

    private lateinit var actionBar: ActionBar
    private lateinit var wordCount: TextView
    private lateinit var readingMount: TextView
    private lateinit var accountStatus: TextView
    private lateinit var bookList: RecyclerView
    private lateinit var listLayoutManager: RecyclerView.LayoutManager
    private lateinit var emptyList: View
    private lateinit var accountLoading: View
    /**
     * Counts consecutive reload requests; showScore sets it back to zero.
     */
    private var retryCount = 0

    override fun initialize() {
        val toolbar = findView(R.id.toolbar) as Toolbar
        val activity = getActivity() as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        actionBar = activity.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowTitleEnabled(false)
        findView(R.id.back).setOnClickListener { getActivity().finish() }
        wordCount = findView(R.id.word_count) as TextView
        readingMount = findView(R.id.reading_amount) as TextView
        accountStatus = findView(R.id.account_status) as TextView
        // The loading view's id comes from the widget library's resource class, not the app's R.
        accountLoading = findView(com.pelmetor.widget.R.id.loading)
        findView(R.id.search).setOnClickListener(this)
        findView(R.id.filter).setOnClickListener(this)
        listLayoutManager = LinearLayoutManager(getContext())
        bookList = findView(R.id.book_list) as RecyclerView
        bookList.layoutManager = listLayoutManager
        emptyList = findView(R.id.empty_container)
        // The indicator stays visible until showScore hides it.
        accountLoading.visibility = View.VISIBLE
        getPresenter().refreshScore()
    }

    override fun showScore(user: AppUser, accountInfo: AccountEntity, scoreInfo: ScoreInfoEntity) {
        accountLoading.visibility = View.GONE
        retryCount = 0
        wordCount.text = scoreInfo.words_num.toString()
        readingMount.text = scoreInfo.total.toString()
        accountStatus.setOnClickListener(this)
        // Selected means not locked: any is_locked value other than 1 selects the view.
        accountStatus.isSelected = accountInfo.is_locked != 1
    }

    /**
     * The first and second calls show the presenter's login prompt; from the third call on
     * (retryCount 3, 4, ...) a local prompt dialog appears instead, until showScore resets the
     * count.
     */
    override fun reload() {
        retryCount++
        if (retryCount >= 3) {
            prompt("注意事项", "", {}, "确定", {}, "取消", {}, true)
        } else {
            getPresenter().showLoginPrompt()
        }
    }

    override fun onResume() {
        val preferences = AppServices.getPreferences()
        // A missing key reads as false, so no refresh happens unless the flag was stored as true.
        val refresh = preferences.getBoolean(SnowlandManager.INSTANCE.refreshKey, false)
        if (refresh == true) {
            accountLoading.visibility = View.VISIBLE
            getPresenter().refreshScore()
        }
    }

    override fun showError(errorMsg: String) {
        Logger2.error(tag, errorMsg)
        toast(errorMsg, 0)
    }

    override fun getLayoutId(): Int = R.layout.snowland_home

    override fun onClick(v: View) {
        when (v.id) {
            // Reading this property starts ProductsActivity through its getter.
            R.id.account_status -> promptDialog3
            R.id.filter -> getPresenter().showScoreDetail()
            R.id.search -> getContext().startActivity(Intent(getContext(), SnowlandSearchActivity::class.java))
        }
    }

    /**
     * A Unit property whose getter starts ProductsActivity each time it is read, so reading it
     * acts as a call.
     */
    val promptDialog3: Unit
        get() = getContext().startActivity(Intent(getContext(), ProductsActivity::class.java))

    /**
     * grade and subjects are vars so updateSubjects can change the query without building a new
     * adapter.
     */
    inner class BookListAdapter(private var grade: Int, private var subjects: String, levelGradeMap: Map<Int, String>) :
            com.welmerel.smartclass.ui.view.BookListAdapter(levelGradeMap, 1) {
        override fun getKeyPrefix(): String {
            // For example, grade 3 and subjects "math" give the prefix "3|math".
            return grade.toString() + "|" + subjects
        }

        override fun loadPage(page: Int, loadCallback: ApiListener<List<BookBean?>?>) {
            SnowlandManager.INSTANCE.bookManager.getBookList(subjects, grade, page, loadCallback)
        }

        fun updateSubjects(grade: Int, subjects: String) {
            this.grade = grade
            this.subjects = subjects
            // reset runs after both fields are assigned, so pages loaded afterwards use the new
            // grade and subjects.
            reset()
        }

        override fun openBook(v: View, data: BookBean) {
            // A book with is_locked 1 opens the products screen instead of the book.
            val accountLock = data.is_locked == 1
            if (accountLock) {
                promptDialog3
            } else {
                super.openBook(v, data)
            }
        }

        override fun onEmptyStateChanged(empty: Boolean) {
            if (empty) {
                emptyList.visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the empty view but keeps its layout space, unlike GONE.
                emptyList.visibility = View.INVISIBLE
            }
        }

    }
}
