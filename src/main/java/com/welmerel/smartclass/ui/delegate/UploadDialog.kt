/*
 * Shows a list of medias taken from the presenter and lets the user crop, delete and upload them,
 * with each row showing a preview, size, duration, progress bar and status. The presenter owns the
 * media list and a per-position selection array, and each row is drawn from those two plus the
 * `uploading` flag. `onSelectAll` sets that flag, and `onDeselectAll` and `onDone` clear it. Every
 * row is then rebound through integer payloads, so single rows can be refreshed without a full
 * rebind. `newInstance` builds a `MediaUploadDialog` whose upload function posts one media file
 * and passes the saved medias to the question view.
 */
package com.welmerel.smartclass.ui.delegate

import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.welmerel.component.ResultHandlerKt
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.paging.TipAdapter.ItemHolder
import com.welmerel.component.util.DensityUtil
import com.welmerel.component.util.MultipartUtils
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.util.formatSize
import com.welmerel.smartclass.util.formatTime
import com.welmerel.smartclass.R
import com.welmerel.smartclass.api.MassiveBodyApiProvider
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.AnswerMediasResponse
import com.welmerel.smartclass.model.Media
import com.welmerel.smartclass.model.QuestionVideoUploadArgs
import com.welmerel.smartclass.ui.contract.MediaContract
import com.welmerel.smartclass.ui.presenter.fragment.MediaUploadDialog
import com.welmerel.smartclass.util.clearImageCache
import com.welmerel.smartclass.util.loadImage
import com.facebook.drawee.view.SimpleDraweeView
import io.ea.question.model.UserAnswerMedia
import io.ea.question.view.bridge.QuestionHost
import java.io.File

class UploadDialog : DialogBaseView<MediaContract.View2<*>>(), MediaContract.Presenter {

    /**
     * Assigned in `initialize`, so the presenter callbacks below must not arrive before it has
     * run.
     */
    private lateinit var imageAdapter: MediaAdapter
    /**
     * True between `onSelectAll` and `onDeselectAll` or `onDone`, and read by every row to choose
     * its progress mode and whether its buttons are enabled.
     */
    private var uploading: Boolean = false

    override fun initialize() {
        ViewUtils.setOnClick(rootView.findViewById<Button>(R.id.cancel)) {
            // One of the prompt's callbacks calls `presenter.refreshSelection()`; the other
            // callbacks do nothing.
            showPrompt("", "", {}, "", { presenter.refreshSelection() }, "取消之后系统将不会保存上次选择的图片，已上传图片将被保留，确定取消上传吗？", {}, true)
        }
        ViewUtils.setOnClick(rootView.findViewById<Button>(R.id.do_upload)) {
            // The button disables itself here, and only `onDeselectAll` or `onDone` turn it back
            // on.
            presenter.clearSelection()
            it.isEnabled = false
        }
        imageAdapter = MediaAdapter()
        rootView.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = imageAdapter
            // Removing the item animator stops item animations when rows are rebound with
            // payloads.
            itemAnimator = null
        }
        rootView.findViewById<TextView>(R.id.tips).text = presenter.getTitle()
    }

    override fun onSelectAll() {
        uploading = true
        // Payload 0 is sent to every row so that the new flag value reaches each row's status,
        // progress and button state.
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getDataCount(), 0)
    }

    override fun onDeselectAll() {
        uploading = false
        rootView.findViewById<Button>(R.id.do_upload).apply {
            text = ""
            isEnabled = true
        }
        // Besides resetting the flag, this re-enables the upload button that its click handler
        // disabled.
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getDataCount(), 0)
    }

    override fun onDone() {
        // Leaves the dialog in the same state as `onDeselectAll`.
        uploading = false
        rootView.findViewById<Button>(R.id.do_upload).apply {
            text = ""
            isEnabled = true
        }
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getDataCount(), 0)
    }

    override fun onMediaLongClick(position: Int) {
        // Only notifies the adapter. `getDataCount` reads the presenter's list, so that list must
        // already be one item shorter when this is called.
        imageAdapter.notifyItemRemoved(position)
    }

    override fun onMediaClick(position: Int) {
        // Payload 1 refreshes only the progress bar and status of that row.
        imageAdapter.notifyItemChanged(position, 1)
    }

    override fun onMediaDelete(position: Int) {
        // Payload 3 redraws only the preview and size, leaving status and progress untouched.
        imageAdapter.notifyItemChanged(position, 3)
    }

    override fun getLayoutId(): Int = R.layout.app_dialog_upload

    override fun reload() {
        if (!isViewAttached) return
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Finds the row's position from the `Media` stored in the view's tag, using `indexOf`, which
     * relies on `Media` equality. A media that is no longer in the list gives -1, and nothing
     * happens.
     */
    private val cropClick: (View) -> Unit = {
        val media = it.tag as Media
        val index = presenter.getMediaList().indexOf(media)
        if (index >= 0) {
            presenter.showMedia(index)
        }
    }

    private val deleteClick: (View) -> Unit = {
        val media = it.tag as Media
        val index = presenter.getMediaList().indexOf(media)
        if (index >= 0) {
            // The index is captured when the delete button is clicked and passed to `selectMedia`
            // through the prompt callback.
            showPrompt("", "", {}, "", { presenter.selectMedia(index) }, "", {}, true)
        }
    }

    private inner class MediaAdapter : TipAdapter<Media>(layoutInflater) {

        override fun getDataCount(): Int = presenter.getMediaList().size

        override fun getItem(position: Int): Media? {
            // Positions outside `0 until getDataCount()` return null, and both `bind` overloads
            // return early on null.
            return if (position < 0 || position >= getDataCount()) null else presenter.getMediaList()[position]
        }

        override fun createItemHolder(group: ViewGroup, viewType: Int): ItemHolder<Media> {
            val itemView = inflater.inflate(R.layout.item_upload, group, false)
            return MediaViewHolder(itemView)
        }
    }

    private inner class MediaViewHolder(itemView: View) : ItemHolder<Media>(itemView) {

        init {
            // Listeners are attached once per holder. Each `bind` updates the buttons' tags, so
            // the shared lambdas always see the row's current media.
            ViewUtils.setOnClick(itemView.findViewById<TextView>(R.id.delete), deleteClick)
            ViewUtils.setOnClick(itemView.findViewById<TextView>(R.id.crop), cropClick)
        }

        // Payload 0 refreshes status and progress, 1 only the progress, 3 the preview
        override fun bind(item: Media?, position: Int, payloads: List<Any>) {
            item ?: return
            // Only the first payload is read, and values other than 0, 1 and 3 leave the row
            // unchanged.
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
                // Cropping is offered only for images.
                visibility = if (item.isImage()) View.VISIBLE else View.GONE
            }
            itemView.findViewById<TextView>(R.id.duration).apply {
                visibility = if (item.isVideo()) View.VISIBLE else View.GONE
                // Duration is held in milliseconds and shown in seconds, so 125000 is formatted
                // from 125.
                text = (item.duration / 1000).formatTime()
                // Videos longer than five minutes are highlighted
                val id = if (item.duration > 300000) R.color.wine_red else R.color.text_gray
                setTextColor(DensityUtil.getColor(context, id))
            }
            bindPreview(item)
            updateStatus(position)
            updateProgress(position)
        }

        private fun bindPreview(media: Media) {
            if (media.isImage()) {
                // The cached image for this URI is cleared before it is reloaded at 64 by 64 dp.
                clearImageCache(Uri.parse(media.url))
                itemView.findViewById<SimpleDraweeView>(R.id.image).loadImage(Uri.parse(media.url), DensityUtil.dpToPx(context, 64), DensityUtil.dpToPx(context, 64))
            } else if (media.isVideo()) {
                itemView.findViewById<SimpleDraweeView>(R.id.image).setImageResource(R.drawable.libq_ic_play_circle_outline_black_24dp)
            }
            // The size text is built from the media's byte count and the unit names in the
            // `size_unit` resource array.
            itemView.findViewById<TextView>(R.id.size).text = formatSize(media.bytes, context.resources.getStringArray(R.array.size_unit))
        }

        private fun updateProgress(position: Int) {
            itemView.findViewById<ProgressBar>(R.id.progress).apply {
                // A selected row gets a determinate bar at 100. Otherwise the bar is indeterminate
                // while uploading, or determinate at 0 when not uploading.
                isIndeterminate = if (presenter.getSelection()[position]) false else uploading
                progress = if (presenter.getSelection()[position]) 100 else 0
            }
            itemView.findViewById<TextView>(R.id.status).text = when {
                presenter.getSelection()[position] -> ""
                uploading -> ""
                else -> ""
            }
        }

        private fun updateStatus(position: Int) {
            itemView.findViewById<TextView>(R.id.status).text = when {
                presenter.getSelection()[position] -> ""
                uploading -> ""
                else -> ""
            }
            // Crop and delete are disabled while any upload runs, and stay disabled for a row
            // whose selection flag is set.
            val shouldDisableViews = uploading || presenter.getSelection()[position]
            itemView.findViewById<TextView>(R.id.crop).isEnabled = !shouldDisableViews
            itemView.findViewById<TextView>(R.id.delete).isEnabled = !shouldDisableViews
        }
    }

    companion object {
        /**
         * The dialog that uploads answer videos: each one goes to the answer medias of the question
         * that args names, and the saved medias are handed to that question's view.
         */
        fun newInstance(tips: String, ps: Array<Media>, args: QuestionVideoUploadArgs): MediaUploadDialog<AnswerMediasResponse> {
            // The medias and tips are passed in the argument bundle under `arg_medias` and
            // `arg_tips`.
            return MediaUploadDialog<AnswerMediasResponse>().apply {
                arguments = Bundle().apply {
                    putParcelableArray("arg_medias", ps)
                    putString("arg_tips", tips)
                }
                // For each media, the upload sends the target kind, target id, duration in seconds
                // and material id, plus the file as a part named `media`. A failed result is
                // rethrown, and a null result becomes an `IllegalArgumentException`; each
                // successful response is then forwarded.
                upload = { media ->
                    MassiveBodyApiProvider.getMassiveBodyApi()
                            .uploadAnswerMedias(args.targetKind, MultipartUtils.textPart(args.targetId.toString()),
                                    media.duration / 1000, args.materialId,
                                    listOf(MultipartUtils.filePart(File(media.filePath), "media")))
                            .map { result -> ResultHandlerKt.handleResult(result, { throw it }) { it } ?: throw IllegalArgumentException() }
                            .doOnNext { response ->
                                QuestionHost.instance.bridge.forwardVideos(args.targetId.toString(), response.medias.map {
                                    // Each saved media is copied into a `UserAnswerMedia` with its
                                    // id, type, URL and duration, and the list is forwarded under
                                    // the target id.
                                    UserAnswerMedia(it.id, it.mediaType, it.mediaUrl, it.duration)
                                })
                            }
                }
            }
        }
    }
}
