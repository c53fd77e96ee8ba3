package com.welmerel.smartclass.ui.delegate

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.notificationDao
import com.welmerel.smartclass.model.Notification
import com.welmerel.smartclass.ui.contract.NotificationListContract
import com.welmerel.smartclass.ui.presenter.fragment.NotificationDetailFragment
import rx.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationFragment : DialogBaseView<NotificationListContract.View>(), NotificationListContract.Presenter {

    companion object

    private inner class NotificationAdapter : ObservablePagingAdapter<Any>(context) {

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        var monthDayFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
        override fun createDataHolder(parent: ViewGroup, viewType: Int): TipAdapter.ItemHolder<Any> {
            return when (viewType) {
                2 -> {
                    TitleViewHolder(
                        inflater.inflate(R.layout.item_common_block_title, parent, false)
                    )
                }
                else -> {
                    NotificationViewHolder(
                        inflater.inflate(R.layout.item_notification, parent, false)
                    )
                }
            }
        }

        override fun getDataType(position: Int): Int {
            return if (getItem(position) is Date) 2 else 3
        }

        override fun fetchPage(offset: Int, limit: Int): Observable<List<Any>> {
            // The server offset counts notifications only, not the date headers
            val existCount = if (offset == 0) 0 else {
                items.filterNot { it is Date }.size
            }
            return presenter.loadNotifications(existCount, limit).map {
                val newDataList = mutableListOf<Any>()
                var lastDate = Date(0L)
                if (items.isNotEmpty()) {
                    lastDate = dateFormat.parse((items.last() as Notification).date)
                }
                // Insert a date header whenever the day changes
                it?.forEach {
                    val date = try {
                        dateFormat.parse(it.date)
                    } catch (e: Throwable) {
                        Date()
                    }
                    if (date != lastDate) {
                        newDataList.add(date)
                        lastDate = date
                    }
                    newDataList.add(it)
                }
                newDataList
            }
        }

        var monthDayFormat2 = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())

        inner class NotificationViewHolder(itemView: View)
            : TipAdapter.ItemHolder<Any>(itemView) {

            override fun bind(item: Any?, position: Int) {
                item ?: return
                item as Notification
                itemView.findViewById<TextView>(io.engine.R.id.title).apply {
                    text = item.title
                }
                itemView.findViewById<TextView>(R.id.author).apply {
                    text = "来自：%1\$s".format(item.author)
                }
                itemView.findViewById<TextView>(R.id.time).apply {
                    text = monthDayFormat2.format(dateTimeFormat.parse(item.date))
                }
                itemView.setOnClickListener {
                    NotificationDetailFragment.newInstance(item as Notification)
                        .show(fragmentManager, "NotificationDetail")
                }
                val fullId = presenter.getNotificationTitle() + "_" + item.id
                itemView.findViewById<View>(R.id.not_read).visibility = if (
                    notificationDao.hasChannel(fullId)
                ) View.VISIBLE else View.GONE
                itemView.findViewById<View>(R.id.attachment).visibility =
                    if (item.hasAttachment()) View.VISIBLE else View.GONE
            }

        }

        inner class TitleViewHolder(itemView: View)
            : TipAdapter.ItemHolder<Any>(itemView) {
            private val titleView: TextView = itemView as TextView
            override fun bind(item: Any?, position: Int) {
                item ?: return
                item as Date
                titleView.text = monthDayFormat.format(item)
            }

        }
    }

    override fun initialize() {
        (findView(R.id.recycler_view)!! as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@NotificationFragment.context)
            adapter = NotificationAdapter()
        }
    }

    override fun getLayoutId(): Int = R.layout.page_notification
}
