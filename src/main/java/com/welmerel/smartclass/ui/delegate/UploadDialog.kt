package com.welmerel.smartclass.ui.delegate

import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.paging.TipAdapter.ItemHolder
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.dp2px
import com.welmerel.component.util.getColorCompat
import com.welmerel.component.util.setClick
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.Media
import com.welmerel.smartclass.ui.contract.MediaContract
import com.welmerel.smartclass.util.clearImageCache
import com.welmerel.smartclass.util.loadImage
import com.facebook.drawee.view.SimpleDraweeView

class UploadDialog : DialogBaseView<MediaContract.View2<*>>(), MediaContract.Presenter {

    private lateinit var imageAdapter: MediaAdapter
    private var uploading: Boolean = false

    override fun setupViews() {
        root.findViewById<Button>(R.id.cancel).setClick {
            show("", "", null, "", { mvpView.refreshSelection() }, "取消之后系统将不会保存上次选择的图片，已上传图片将被保留，确定取消上传吗？")
        }
        root.findViewById<Button>(R.id.do_upload).setClick {
            mvpView.clearSelection()
            it.isEnabled = false
        }
        imageAdapter = MediaAdapter()
        root.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(hostContext)
            adapter = imageAdapter
            itemAnimator = null
        }
        root.findViewById<TextView>(R.id.tips).text = mvpView.getTitle()
    }

    override fun onSelectAll() {
        uploading = true
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getDataCount(), 0)
    }

    override fun onDeselectAll() {
        uploading = false
        root.findViewById<Button>(R.id.do_upload).apply {
            text = ""
            isEnabled = true
        }
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getDataCount(), 0)
    }

    override fun onDone() {
        uploading = false
        root.findViewById<Button>(R.id.do_upload).apply {
            text = ""
            isEnabled = true
        }
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getDataCount(), 0)
    }

    override fun onMediaLongClick(position: Int) {
        imageAdapter.notifyItemRemoved(position)
    }

    override fun onMediaClick(position: Int) {
        imageAdapter.notifyItemChanged(position, 1)
    }

    override fun onMediaDelete(position: Int) {
        imageAdapter.notifyItemChanged(position, 3)
    }

    override fun getLayoutId(): Int = R.layout.app_dialog_upload

    override fun reload() {
        if (!isViewAttached) return
        imageAdapter.notifyDataSetChanged()
    }

    private val cropClick: (View) -> Unit = {
        val media = it.tag as Media
        val index = mvpView.getMediaList().indexOf(media)
        if (index >= 0) {
            mvpView.showMedia(index)
        }
    }

    private val deleteClick: (View) -> Unit = {
        val media = it.tag as Media
        val index = mvpView.getMediaList().indexOf(media)
        if (index >= 0) {
            show("", "", null, "", { mvpView.selectMedia(index) }, "")
        }
    }

    private inner class MediaAdapter : TipAdapter(adapterContext) {

        override fun getDataCount(): Int = mvpView.getMediaList().size

        override fun getItem(position: Int): Media? {
            return if (position < 0 || position >= getDataCount()) null else mvpView.getMediaList()[position]
        }

        override fun createItemHolder(group: ViewGroup, viewType: Int): ItemHolder<Media> {
            val itemView = inflater.inflate(R.layout.item_upload, group, false)
            return MediaViewHolder(itemView)
        }
    }

    private inner class MediaViewHolder(itemView: View) : ItemHolder<Media>(itemView) {

        init {
            itemView.findViewById<TextView>(R.id.delete).setClick(deleteClick)
            itemView.findViewById<TextView>(R.id.crop).setClick(cropClick)
        }

        // Payload 0 refreshes status and progress, 1 only the progress, 3 the preview
        override fun bind(item: Media?, position: Int, payloads: List<Any>) {
            item ?: return
            when (payloads[0] as Int) {
                0 -> {
                    updateStatus(position)
                    updateProgress(position)
                }
                1 -> {
                    updateProgress(position)
                }
                3 -> {
                    bindPreview(item)
                }
            }
        }

        override fun bind(item: Media?, position: Int) {
            item ?: return
            itemView.findViewById<TextView>(R.id.delete).tag = item
            itemView.findViewById<TextView>(R.id.crop).apply {
                tag = item
                visibility = if (item.isImage()) View.VISIBLE else View.GONE
            }
            itemView.findViewById<TextView>(R.id.duration).apply {
                visibility = if (item.isVideo()) View.VISIBLE else View.GONE
                text = ActivityLauncher.format(item.duration / 1000)
                // Videos longer than five minutes are highlighted
                val id = if (item.duration > 300000) R.color.wine_red else R.color.text_gray
                setTextColor(hostContext.getColorCompat(id))
            }
            bindPreview(item)
            updateStatus(position)
            updateProgress(position)
        }

        private fun bindPreview(media: Media) {
            if (media.isImage()) {
                Uri.parse(media.url).clearImageCache()
                itemView.findViewById<SimpleDraweeView>(R.id.image).loadImage(Uri.parse(media.url), hostContext.dp2px(64), hostContext.dp2px(64))
            } else if (media.isVideo()) {
                itemView.findViewById<SimpleDraweeView>(R.id.image).setImageResource(R.drawable.libq_ic_play_circle_outline_black_24dp)
            }
            itemView.findViewById<TextView>(R.id.size).text = ActivityLauncher.format(media.bytes)
        }

        private fun updateProgress(position: Int) {
            itemView.findViewById<ProgressBar>(R.id.progress).apply {
                isIndeterminate = if (mvpView.getSelection()[position]) false else uploading
                progress = if (mvpView.getSelection()[position]) 100 else 0
            }
            itemView.findViewById<TextView>(R.id.status).text = when {
                mvpView.getSelection()[position] -> ""
                uploading -> ""
                else -> ""
            }
        }

        private fun updateStatus(position: Int) {
            itemView.findViewById<TextView>(R.id.status).text = when {
                mvpView.getSelection()[position] -> ""
                uploading -> ""
                else -> ""
            }
            val shouldDisableViews = uploading || mvpView.getSelection()[position]
            itemView.findViewById<TextView>(R.id.crop).isEnabled = !shouldDisableViews
            itemView.findViewById<TextView>(R.id.delete).isEnabled = !shouldDisableViews
        }
    }

    companion object
}
