/*
 * Searches books by the typed name and shows the results in a paged list. The search button and
 * the keyboard's search action both call search. Each search installs a new SearchAdapter, and
 * BookListAdapter drives the paging through loadPage and reports an empty result through
 * onEmptyStateChanged. A phase map is requested once in onCreate and passed to each new adapter.
 */
package com.welmerel.smartclass.ui.presenter.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.component.SnowlandManager
import com.welmerel.smartclass.ui.view.BookListAdapter
import com.syrorio.raz.entity.BookBean
import com.syrorio.raz.interfacer.ApiListener
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

/**
 * Searches the reading module's books by name; the results page on like the home book list.
 */
class SnowlandSearchActivity : RxAppCompatActivity() {
    private lateinit var input: EditText
    private lateinit var bookList: RecyclerView
    private lateinit var emptyView: View

    /**
     * Book levels shown on each row, loaded once before the first search.
     */
    private var levelGrades: Map<Int, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.snowland_search)
        input = findViewById(R.id.search_input)
        bookList = findViewById(R.id.book_list)
        bookList.layoutManager = LinearLayoutManager(this)
        emptyView = findViewById(R.id.empty_container)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.search).setOnClickListener { search() }
        // Returns true only for the search action, which consumes it; every other action returns
        // false so its default handling goes on.
        input.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
        // If this map has not arrived by the time of a search, or the request fails, the adapter
        // gets an empty map.
        SnowlandManager.INSTANCE.loadPhaseMap(object : ApiListener<Map<Int, String>> {
            override fun onSuccess(t: Map<Int, String>) {
                levelGrades = t
            }

            override fun onError(msg: String?) {}
        })
    }

    private fun search() {
        val name = input.text.toString().trim()
        // An empty name searches nothing and leaves the last results in place.
        if (name.isEmpty()) return
        // Hidden before the new adapter loads; the adapter shows it again through
        // onEmptyStateChanged if nothing comes back.
        emptyView.visibility = View.INVISIBLE
        // A fresh adapter drops the pages of the previous name. It takes the map as it is at this
        // moment, so a map that arrives later does not reach it.
        bookList.adapter = SearchAdapter(name, levelGrades ?: emptyMap())
    }

    /**
     * Declared inner so that onEmptyStateChanged can reach the activity's emptyView.
     */
    private inner class SearchAdapter(private val name: String, levelGrades: Map<Int, String>)
        : BookListAdapter(levelGrades, 1) {

        override fun getKeyPrefix(): String = name

        override fun loadPage(page: Int, callback: ApiListener<List<BookBean>>) {
            // Passes through the page number BookListAdapter asks for, with the same callback, so
            // the results go straight back to the adapter.
            SnowlandManager.INSTANCE.bookManager.searchBook(name, page, callback)
        }

        override fun onEmptyStateChanged(empty: Boolean) {
            emptyView.visibility = if (empty) View.VISIBLE else View.INVISIBLE
        }
    }
}
