package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.welmerel.component.log.Logger2
import com.welmerel.mvp.helper.showPrompt
import com.welmerel.mvp.helper.showToast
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
    override fun onScoreResult(grade: Int, subjects: String, level: Int) {
        if (bookList.adapter == null) {
            SnowlandManager.loadPhaseMap(object : ApiListener<Map<Int, String>> {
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
    private var retryCount = 0

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val activity = getActivity() as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        actionBar = activity.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowTitleEnabled(false)
        findViewById<View>(R.id.back).setOnClickListener { getActivity().finish() }
        wordCount = findViewById(R.id.word_count)
        readingMount = findViewById(R.id.reading_amount)
        accountStatus = findViewById(R.id.account_status)
        accountLoading = findViewById(com.pelmetor.widget.R.id.loading)
        findViewById<View>(R.id.search).setOnClickListener(this)
        findViewById<View>(R.id.filter).setOnClickListener(this)
        listLayoutManager = LinearLayoutManager(getContext())
        bookList = findViewById(R.id.book_list)
        bookList.layoutManager = listLayoutManager
        emptyList = findViewById(R.id.empty_container)
        accountLoading.visibility = View.VISIBLE
        getPresenter().refreshScore()
    }

    override fun showScore(user: AppUser, accountInfo: AccountEntity, scoreInfo: ScoreInfoEntity) {
        accountLoading.visibility = View.GONE
        retryCount = 0
        wordCount.text = scoreInfo.words_num.toString()
        readingMount.text = scoreInfo.total.toString()
        accountStatus.setOnClickListener(this)
        accountStatus.isSelected = accountInfo.is_locked != 1
    }

    override fun reload() {
        retryCount++
        if (retryCount >= 3) {
            showPrompt(message = "")
        } else {
            getPresenter().showLoginPrompt()
        }
    }

    override fun refresh() {
        val preferences = AppServices.getApp2().preferences2
        val refresh = preferences.get(SnowlandManager.getRefreshKey())
        if (refresh == true) {
            accountLoading.visibility = View.VISIBLE
            getPresenter().refreshScore()
        }
    }

    override fun showError(errorMsg: String) {
        Logger2.e(tag, errorMsg)
        showToast(errorMsg)
    }

    override val layoutId = R.layout.snowland_home

    override fun onClick(v: View) {
        when (v.id) {
            R.id.account_status -> promptDialog3
            R.id.filter -> getPresenter().showScoreDetail()
            R.id.search -> getContext().startActivity(Intent(getContext(), SnowlandSearchActivity::class.java))
        }
    }

    val promptDialog3: Unit
        get() = getContext().startActivity(Intent(getContext(), ProductsActivity::class.java))

    inner class BookListAdapter(private var grade: Int, private var subjects: String, levelGradeMap: Map<Int, String>) :
            com.welmerel.smartclass.ui.view.BookListAdapter(levelGradeMap) {
        override fun getKeyPrefix(): String {
            return grade.toString() + "|" + subjects
        }

        override fun loadPage(page: Int, loadCallback: ApiListener<List<BookBean?>?>) {
            SnowlandManager.bookManager.getBookList(subjects, grade, page, loadCallback)
        }

        fun updateSubjects(grade: Int, subjects: String) {
            this.grade = grade
            this.subjects = subjects
            reset()
        }

        override fun openBook(v: View, data: BookBean) {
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
                emptyList.visibility = View.INVISIBLE
            }
        }

    }
}
