/*
 * Lists the materials of the lesson the presenter holds and, on a click, opens each one in a
 * viewer chosen by its file type code. The adapter keeps no copy of the data. It reads the count
 * and the items from presenter.getLesson().materials on every call, so onRefresh only has to call
 * notifyDataSetChanged. Each row stores its position in the view tag, and the shared
 * itemClickListener reads it back to look up the material again. The audio dialog is built once,
 * lazily, and posts EventLessonReload when shown and EventLessonPause when dismissed.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welmerel.component.EventBus
import com.welmerel.component.util.ViewUtils
import com.welmerel.component.paging.TipAdapter
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.event.EventLessonPause
import com.welmerel.smartclass.event.EventLessonReload
import com.welmerel.smartclass.model.LessonMaterial
import com.welmerel.smartclass.ui.contract.LessonDetailContract
import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity
import com.welmerel.smartclass.ui.view.ListDividerDecoration
import com.welmerel.smartclass.util.iconForKind
import com.welmerel.smartclass.util.urlEncode
import com.pelmetor.wplayer.VideoPlayerActivity

open class LessonMaterialFragment : DialogBaseView<LessonDetailContract.View2>(), LessonDetailContract.Presenter{
    override fun getLayoutId(): Int = R.layout.recycler

    /**
     * Open so a subclass can supply its own row layout. Whatever layout it returns must still
     * contain the image, title and class_kind views that bind looks up.
     */
    open val itemLayoutId: Int = R.layout.item_lesson_material

    
    /**
     * Assigned in initialize and used by itemClickListener and onRefresh, so neither may run
     * before initialize.
     */
    private lateinit var materialAdapter: LessonMaterialAdapter
    
    /**
     * Created on the first audio click and reused after that. Each click overwrites its arguments
     * before show.
     */
    private val audioPlayerDialog by lazy {
        AudioPlayerDialog().apply {
            setOnShowCallback { EventBus.instance.post(EventLessonReload.INSTANCE) }
            setOnDismissCallback { EventBus.instance.post(EventLessonPause.INSTANCE) }
        }
    }

    override fun initialize() {
        materialAdapter = LessonMaterialAdapter()
        (findView(R.id.recycler)!! as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            materialAdapter.setLoading(false)
            adapter = materialAdapter
            addItemDecoration(ListDividerDecoration(0, 1,
                    context.resources.getDrawable(R.color.gray_line)))
        }
    }

    /**
     * Count, item and click lookups all index the same presenter list, so a stored position stays
     * valid only while that list is unchanged between bind and click.
     */
    private inner class LessonMaterialAdapter : TipAdapter<LessonMaterial>( layoutInflater ) {
        /**
         * Resolved once, when initialize creates the adapter, and then returned by getTipText.
         */
        private val emptyText = context.getString(R.string.no_lesson_materials)

        override fun getDataCount() = presenter.getLesson().materials.size
        override fun getItem(position: Int) = getMaterial(position)

        override fun getTipText() = emptyText

        fun getMaterial(position: Int): LessonMaterial {
            return presenter.getLesson().materials[position]}

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<LessonMaterial> {
            val view = layoutInflater.inflate(
                    itemLayoutId, parent, false )
            return LessonMaterialViewHolder(view)
        }

        private inner class LessonMaterialViewHolder(itemView: View) : ItemHolder<LessonMaterial>(itemView) {
            override fun bind(data: LessonMaterial?, position: Int) {
                data?.apply {
                    itemView.findViewById<ImageView>(R.id.image)
                            .setImageResource(iconForKind(fileType))
                    itemView.findViewById<TextView>(R.id.title)
                            .text = title
                    itemView.findViewById<TextView>(R.id.class_kind).apply {
                        // classKind 2 and 3 each get their own label. Every other value, unknown
                        // ones included, falls to the third label.
                        text = when (classKind) {
                            2 -> "课中材料" //TEACHING
                            3 -> "课前材料" //PREVIEW
                            else -> "课后材料" //REVIEW
                        }
                    }
                    // the click listener reads the position back from the tag
                    itemView.setTag( position )
                    // Every row shares one listener. Rebinding a recycled row overwrites its tag
                    // with the new position.
                    ViewUtils.setOnClick(itemView, itemClickListener)
                }
            }
        }
    }

    /**
     * Dispatches on material.fileType. A code not listed here makes the click do nothing.
     */
    private val itemClickListener: (View) -> Unit = { v: View ->
        val position = v.tag as Int
        val material = materialAdapter.getMaterial(position)
        when( material.fileType) {
            // setArguments acts on the same dialog instance every time, so the url from the latest
            // click is the one played.
            2023 -> audioPlayerDialog.apply {
                setArguments(Bundle().apply {
                    putString(AudioPlayerDialog.getArgUrlKey(), material.filePath)
                })
            }.show(fragmentManager, "AudioPlayer")
            // The file type is also passed as arg_kind, so one viewer serves both codes.
            2024, 2028 -> context.startActivity(Intent(context, WebOfficeActivity::class.java).apply {
                putExtra("arg_url", material.filePath)
                putExtra("arg_kind", material.fileType)
            })
            2020, 2021 -> context.startActivity(Intent(context, WordPDFActivity::class.java)
                    .apply {
                        putExtra("arg_url", material.filePath)
                        putExtra("arg_kind", material.fileType)
                    }
            )
            // Only the video path goes through urlEncode. The other viewers receive filePath as
            // stored.
            2004 -> context.startActivity(Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("arg_url", material.filePath.urlEncode())
                putExtra("arg_title", material.title)
            })
            // Opens a gallery of every image-type material in the lesson, not just the one
            // clicked. Example: materials [image A, document, image B] give the list [A, B], and
            // clicking B sends position 1. If two images share a path, indexOfFirst picks the
            // first of them.
            2022 -> {
                val materialUrls = presenter.getLesson().materials
                        .filter { it.fileType == 2022 }
                        .map{it.filePath}
                val index = materialUrls.indexOfFirst { it == material.filePath }
                context.startActivity(Intent( context, ImageViewerActivity::class.java ).apply {
                    putStringArrayListExtra("arg_url_list", ArrayList<String>(materialUrls) )
                    putExtra("arg_position", index)
                })
            }
        }
    }

    /**
     * Rebinding all rows also resets the position tags that the click listener depends on.
     */
    override fun onRefresh() {
        materialAdapter.notifyDataSetChanged()
    }

}
