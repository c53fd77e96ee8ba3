/*
 * Shows a paged three-column grid of board thumbnails grouped under date headers. BoardAdapter
 * fetches each page through presenter.loadBoards and flattens it into one list of Date headers and
 * Board items. It continues from the last loaded board, so a day split across pages gets one
 * header. BoardSpanSizeLookup reads the adapter's view types so headers fill a row while boards
 * take one column. Tapping a board opens ImageViewerActivity with the files of all loaded boards
 * and the tapped board's position.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.paging.TipAdapter
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.Board
import com.welmerel.smartclass.ui.contract.BoardContract
import com.facebook.drawee.view.SimpleDraweeView
import rx.Observable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class BoardListFragment : DialogBaseView<BoardContract.View2>(), BoardContract.Presenter {

    override fun getLayoutId(): Int = R.layout.assignment

    override fun initialize() {
        boardAdapter = BoardAdapter()
        val boardRecyclerView = findView(R.id.board_recycler_view)!! as RecyclerView
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = BoardSpanSizeLookup(layoutManager, boardRecyclerView)
        boardRecyclerView.layoutManager = layoutManager
        boardRecyclerView.adapter = boardAdapter
    }

    private lateinit var boardAdapter: BoardAdapter
    /**
     * Parses Board.date strings; a parsed day is midnight in the default time zone, so boards with
     * the same date string compare equal as Date values.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val chineseDateFormat = SimpleDateFormat("MM月dd日", Locale.CHINA)

    private inner class BoardAdapter : ObservablePagingAdapter<Any>(context) {

        private var emptyMessage = context.getString(R.string.no_boards)

        override fun createDataHolder(parent: ViewGroup, viewType: Int): TipAdapter.ItemHolder<Any> {
            if (viewType == TYPE_DATE) {
                val itemView = inflater.inflate(R.layout.item_common_block_title, parent, false)
                return DateViewHolder(itemView)
            } else {
                val itemView = inflater.inflate(R.layout.item_board, parent, false)
                return BoardViewHolder(itemView)
            }
        }

        override fun getDataType(position: Int): Int {
            val item = getItem(position)
            // fetchPage puts only Date headers and Board items in the list, so the item's class
            // picks the view type.
            return if (item is Date) TYPE_DATE else TYPE_BOARD
        }

        override fun fetchPage(page: Int, pageSize: Int): Observable<List<Any>> {
            return presenter.loadBoards(page, pageSize).map { boards ->
                val flatList = ArrayList<Any>()
                // Used when nothing is loaded yet, so the first board gets a header unless its
                // date parses to this same instant.
                var lastDate = Date(0)// 1970
                if (items.isNotEmpty()) {
                    // The last item is a Board because every header is added just before a board;
                    // its date carries the grouping across pages.
                    val board = items.last() as Board
                    lastDate = try {
                        dateFormat.parse(board.date)
                    } catch (t: Throwable) {
                        Date(0)
                    }
                }
                boards?.forEach {
                    val currentDate = try {
                        dateFormat.parse(it.date)
                    } catch (t: Throwable) {
                        Date()
                    }
                    // Example: with the last loaded board on day D and a new page of boards dated
                    // D, D, E, the result is board, board, header E, board.
                    if (currentDate != lastDate) {
                        flatList.add(currentDate)
                        lastDate = currentDate
                    }
                    flatList.add(it)
                }
                return@map flatList
            }
        }

        override fun getTipText(): String {
            return emptyMessage
        }

        inner class DateViewHolder(itemView: View) : TipAdapter.ItemHolder<Any>(itemView) {

            override fun bind(data: Any?, position: Int) {
                if (data != null) {
                    data as Date
                    (itemView as TextView).text = chineseDateFormat.format(data)
                }
            }
        }

        inner class BoardViewHolder(itemView: View) : TipAdapter.ItemHolder<Any>(itemView) {
            override fun bind(data: Any?, position: Int) {
                if (data != null) {
                    data as Board
                    val image = itemView.findViewById<SimpleDraweeView>(R.id.image)
                    image.setImageURI(data.thumbnail)
                    // Built at bind time from every loaded Board, so the viewer gets the files of
                    // all pages loaded so far; indexOf finds the first board with the same file.
                    val boardFiles = this@BoardAdapter.items.filterIsInstance<Board>().map { it.file }
                    val index = boardFiles.indexOf(data.file)
                    itemView.setOnClickListener {
                        val context = context
                        val intent = Intent(context, ImageViewerActivity::class.java)
                        intent.putExtra("arg_url_list", ArrayList(boardFiles))
                        intent.putExtra("arg_position", index)
                        context.startActivity(intent)
                    }
                }
            }

        }

    }

    class BoardSpanSizeLookup(private val manager: GridLayoutManager, private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (recyclerView.adapter.getItemViewType(position)) {
                // Types 0 and 1 and date headers take all three spans; boards take one, so three
                // boards sit in each row.
                0, 1, TYPE_DATE -> manager.spanCount
                else -> 1
            }
        }
    }

    companion object {
        const val TYPE_BOARD = 3
        const val TYPE_DATE = 2
    }

}
