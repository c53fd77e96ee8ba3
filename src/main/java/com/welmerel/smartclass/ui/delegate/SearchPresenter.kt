/*
 * Runs a keyword search screen. The IME search action sends the trimmed query to the presenter and
 * marks the list as loading. onItemsLoaded later replaces the list with the results. The grid has
 * two columns, and headers plus view types 1 and 0 span both. A clear icon shows on the right only
 * while the field has text, and ClearTouchListener empties the field when a tap ends on that icon.
 * Tapping a video type opens SearchResultListActivity using the text currently in the field.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.VideoType
import com.welmerel.smartclass.ui.HomeVideoAdapter
import com.welmerel.smartclass.ui.contract.ItemListContract
import com.welmerel.smartclass.ui.presenter.activity.SearchResultListActivity

class SearchPresenter : DialogBaseView<ItemListContract.View2>(), ItemListContract.Presenter {

    override fun getLayoutId(): Int = R.layout.recycler_with_search

    override fun initialize() {
        findView(R.id.cancel).setOnClickListener { (context as Activity).finish() }

        val search = findView(R.id.search) as EditText
        // Returns true only for the search action, so the IME consumes it. A blank query shows a
        // toast and leaves the loading state off.
        search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = v.text.trim().toString()
                when {
                    text.isNotBlank() -> {
                        adapter.setLoading(true)
                        presenter.showMessage(text)
                        ViewUtils.hideKeyboard(search) // 隐藏键盘
                    }
                    else -> showToast("请输入有效的关键字", 0)
                }
                true
            } else {
                false
            }
        }
        search.addTextChangedListener(object : TextWatcher {
            // Adding or removing the right drawable here is what turns ClearTouchListener on or
            // off, because the listener gives up when that slot is empty.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty())
                    search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_gray_24dp_vec, 0, R.drawable.ic_cancel_black_gray_24dp, 0)
                else
                    search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_gray_24dp_vec, 0, 0, 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        search.setOnTouchListener(ClearTouchListener)

        adapter = SearchAdapter(context, layoutInflater)
        adapter.setLoading(false)
        val recycler = findView(R.id.offlined_list) as RecyclerView
        val manager = GridLayoutManager(context, 2)
        // With spanCount 2, a full-row item gets 2 spans and any other item gets 1, so ordinary
        // items sit two per row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = recycler.adapter
                // Type blocks and view types 1 and 0 take the full row
                when(adapter.getItemViewType(position)) {
                    HomeVideoAdapter.getHeaderViewType(),
                    1,
                    0 -> return manager.spanCount
                }
                return 1
            }
        }
        recycler.layoutManager = manager
        recycler.adapter = adapter
    }

    /**
     * Replaces the list instead of appending, so each search shows only its own results. An empty
     * result clears the list and shows a toast.
     */
    override fun onItemsLoaded(list: List<Any>) {
        adapter.setLoading(false)
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()

        if (adapter.items.isEmpty()) {
            showToast("没有搜到结果，换个搜索词试试", 0)
        }
    }

    private lateinit var adapter: SearchAdapter

    /**
     * An inner class so it can call findView on the enclosing view.
     */
    private inner class SearchAdapter(cxt: Context, layoutInflater: LayoutInflater) : HomeVideoAdapter(cxt, layoutInflater) {
        private val hintText = "搜索关键字，比如二元一次方程"

        override fun onVideoTypeClick(videoType: VideoType) {
            val intent = Intent(context, SearchResultListActivity::class.java)
            val titleStr = videoType.name + "搜索结果"
            intent.putExtra("arg_title", titleStr)
            // Reads the field at click time, so any edits made after the last search are sent
            // instead of the query that produced the list.
            intent.putExtra("arg_search_text", (findView(R.id.search) as EditText).text.trim().toString())
            intent.putExtra("arg_video_source", videoType.source)

            context.startActivity(intent)
        }

        override fun getViewAllText(): String = "查看全部"

        override fun getTipText(): String = hintText
    }

    /**
     * 点击右边删除按钮事件
     */
    private object ClearTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val editText = v as EditText
            // Index 2 of compoundDrawables is the right drawable. When it is null the field is
            // empty, and the touch is ignored.
            val drawable = editText.compoundDrawables[2] ?: return false// 获取EditText的DRAWABLE_RIGHT

            if (event.action != MotionEvent.ACTION_UP)
                return false

            // x is measured from the view's left edge. With width 600, paddingRight 16 and a
            // 48-wide icon, only taps with x above 536 clear the text.
            if (event.x > editText.width - editText.paddingRight - drawable.intrinsicWidth) {
                editText.setText("")
            }

            // Always returns false, so the EditText still handles the touch itself, such as focus
            // and cursor placement.
            return false
        }
    }
}
