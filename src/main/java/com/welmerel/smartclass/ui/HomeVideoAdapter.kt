/*
 * Shows a home video page as a mixed list of section headers and content cards. getItemType gives
 * the header type to VideoType entries and the item type to Special, Video and MicroLesson
 * entries, and createItemHolder inflates the matching holder. The header holder shows the section
 * name with a source logo and wires "view all" to a screen chosen by the section's type. The
 * content holder fills in the poster, title and "new" badge, stores the item in the view tag, and
 * sets one of three shared click listeners that read the item back from that tag. Data comes from
 * the public items list, which getItem and getDataCount index by position.
 */
package com.welmerel.smartclass.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.model.MicroLesson
import com.welmerel.smartclass.model.Special
import com.welmerel.smartclass.model.Video
import com.welmerel.smartclass.model.VideoKt
import com.welmerel.smartclass.model.VideoType
import com.welmerel.smartclass.ui.presenter.activity.MicroLessonListActivity
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity
import com.welmerel.smartclass.ui.presenter.activity.SpecialListActivity
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity
import com.welmerel.smartclass.ui.presenter.activity.VideoListActivity
import com.welmerel.smartclass.util.getPoster
import com.facebook.drawee.view.SimpleDraweeView

internal open class HomeVideoAdapter(
    val cxt: Context,
    layoutInflater: LayoutInflater
) : TipAdapter<Any>(layoutInflater) {
    /**
     * The view-type numbers sit in the companion object, so every instance shares them.
     * headerViewType can only be changed from inside the companion.
     */
    companion object {
        private var headerViewType = 2
            private set

        /**
         * Lets outside code recognise header rows by the same number this adapter returns from
         * getItemType.
         */
        fun getHeaderViewType(): Int {
            return headerViewType
        }

        private var itemViewType = 3
    }

    val items: MutableList<Any> = mutableListOf()
    private var title: String = ""

    private var headerEnabled: Boolean = true

    /**
     * Maps each entry's class to a view type. For example, items [VideoType, Video, MicroLesson]
     * give types [2, 3, 3]. Any other class falls through to TipAdapter's own type.
     */
    override fun getItemType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is VideoType -> headerViewType
            is Special, is Video, is MicroLesson -> itemViewType
            else -> super.getItemType(position)
        }
    }

    // Invoked when "view all" is clicked on a search-result header; subclasses may override.
    protected open fun onVideoTypeClick(videoType: VideoType) {

    }

    /**
     * Only the header type gets a VideoTypeViewHolder. Any other type, including one returned by
     * super.getItemType, gets a ContentViewHolder, whose bind ignores classes it does not handle.
     */
    override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Any> {
        return if (viewType == headerViewType) {
            VideoTypeViewHolder(inflater.inflate(R.layout.home_video_pager_header, parent, false))
        } else {
            ContentViewHolder(inflater.inflate(R.layout.home_video_pager_item, parent, false))
        }
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }


    /**
     * Label for the header's "view all" text. Subclasses can override it, and it is applied on
     * every header bind.
     */
    protected open fun getViewAllText(): String {
        return "查看全部 >"
    }

    /**
     * The tip text is read from a string resource on each call.
     */
    override fun getTipText(): String {
        return cxt.getString(R.string.empty_videos)
    }

    override fun getDataCount(): Int {
        return items.size
    }

    private inner class VideoTypeViewHolder(itemView: View) : ItemHolder<Any>(itemView) {
        override fun bind(item: Any?, position: Int) {
            if (item != null) {
                // This cast holds because getItemType gives the header type only to VideoType
                // entries.
                item as VideoType
                itemView.findViewById<TextView>(R.id.type).apply {
                    text = item.name
                    // Picks a left icon by source. Sources other than the two listed pass 0.
                    ViewUtils.setLeftDrawable(
                        this,
                        when (item.source) {
                            VideoKt.getSOURCE_KOOLEARN() -> R.mipmap.ic_koolearn_logo
                            VideoKt.getSOURCE_XES() -> R.mipmap.ic_xes_logo
                            else -> 0
                        }
                    )
                }

                itemView.findViewById<TextView>(R.id.view_all).apply {
                    // The when block builds the Intent that is handed to startActivity. Branches
                    // that start a screen another way, or do nothing, leave the lambda early with
                    // return@setOnClick so startActivity is never reached.
                    ViewUtils.setOnClick(this) {
                        cxt.startActivity(
                            when (item.type) {
                                VideoKt.getVIDEO_TYPE_SPECIAL() -> {
                                    Intent(cxt, SpecialListActivity::class.java).apply {
                                        putExtra("arg_title", item.name)
                                        putExtra("arg_video_source", item.source)
                                    }
                                }
                                VideoKt.getVIDEO_TYPE_VIDEO() -> {
                                    Intent(cxt, VideoListActivity::class.java).apply {
                                        putExtra("arg_title", item.name)
                                    }
                                }
                                // ActivityLauncher starts the screen itself. The title depends on
                                // the source, and the source is passed along as an extra.
                                VideoKt.getVIDEO_TYPE_MSWK() -> {
                                    ActivityLauncher.start(
                                        cxt,
                                        MicroLessonListActivity::class.java,
                                        "arg_title" to if (item.source == VideoKt.getSOURCE_MSWK()) "名师微课" else "名校名师",
                                        "arg_video_source" to item.source
                                    )
                                    return@setOnClick
                                }
                                // Search-result headers open nothing here and hand the click to
                                // the overridable hook.
                                VideoKt.getVIDEO_TYPE_SEARCH_RESULT() -> {
                                    onVideoTypeClick(item)
                                    return@setOnClick
                                }
                                else -> {
                                    return@setOnClick
                                }
                            }
                        )
                    }

                    text = getViewAllText()
                }
            }
        }
    }

    /**
     * The listeners are shared by all rows and take their data from the clicked view's tag.
     * ContentViewHolder.bind sets that tag before it attaches the listener, so each listener must
     * only be attached to a view whose tag has the matching class.
     */
    val specialClickListener: (View) -> Unit = {
        val special = it.tag as Special
        cxt.startActivity(
            Intent(cxt, SpecialDetailActivity::class.java).apply {
                // Sends both the whole Special and its id under separate keys, plus its title for
                // the screen heading.
                putExtra(SpecialDetailActivity.specialKey, special)
                putExtra(SpecialDetailActivity.idKey, special.id)
                putExtra("arg_title", special.title)
            }
        )
    }

    val videoClickListener: (View) -> Unit = {
        val video = it.tag as Video
        cxt.startActivity(
            Intent(cxt, VideoDetailActivity::class.java).apply {
                putExtra(VideoDetailActivity.videoIdKey, video.id)
            }
        )
    }

    /**
     * Micro lessons open the same detail screen as videos, identified only by id.
     */
    val microLessonClickListener: (View) -> Unit = {
        val microLesson = it.tag as MicroLesson
        cxt.startActivity(
            Intent(cxt, VideoDetailActivity::class.java).apply {
                putExtra(VideoDetailActivity.videoIdKey, microLesson.id)
            }
        )
    }


    private inner class ContentViewHolder(itemView: View) : ItemHolder<Any>(itemView) {
        override fun bind(item: Any?, position: Int) {
            if (item != null) {
                // The tag must hold the bound item, because the click listeners cast it back to
                // its class.
                itemView.tag = item
                val icon: SimpleDraweeView = itemView.findViewById(R.id.icon)
                // The title id comes from io.engine.R, not from the app's own R.
                val title: TextView = itemView.findViewById(io.engine.R.id.title)
                when (item) {
                    is Special -> {
                        // Shows the badge only for new items. Special exposes isNew as a property,
                        // while Video and MicroLesson call isNew().
                        itemView.findViewById<View>(R.id.tag_new).visibility =
                            if (item.isNew) View.VISIBLE else View.GONE
                        icon.setImageURI(item.getPoster())
                        title.text = item.title
                        itemView.setOnClickListener(specialClickListener)
                    }
                    is Video -> {
                        itemView.findViewById<View>(R.id.tag_new).visibility =
                            if (item.isNew()) View.VISIBLE else View.GONE
                        icon.setImageURI(item.getPoster())
                        title.text = item.title
                        itemView.setOnClickListener(videoClickListener)
                    }
                    is MicroLesson -> {
                        itemView.findViewById<View>(R.id.tag_new).visibility =
                            if (item.isNew()) View.VISIBLE else View.GONE
                        icon.setImageURI(item.getPoster())
                        title.text = item.title
                        itemView.setOnClickListener(microLessonClickListener)
                    }
                }
            }
        }
    }

}
