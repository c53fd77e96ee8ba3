package com.welmerel.smartclass.ui.delegate

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.VideoKt
import com.welmerel.smartclass.model.VideoType
import com.welmerel.smartclass.model.VideoWrapper
import com.welmerel.smartclass.ui.HomeVideoAdapter
import com.welmerel.smartclass.ui.contract.VideoListContract

/**
 * One page of the video home: for source 0 the specials of Koolearn and XES and the newest videos,
 * for a single source its videos; each group sits under a header whose "view all" opens the list.
 */
class HomeVideoFragment : DialogBaseView<VideoListContract.View2>(), VideoListContract.Presenter {
    private lateinit var adapter: HomeVideoAdapter

    override fun getLayoutId() = R.layout.home_video_pager

    override fun initialize() {
        adapter = HomeVideoAdapter(context, layoutInflater)
        val list = findView(R.id.recycler) as RecyclerView
        // Two columns for the video cards.
        val manager = GridLayoutManager(context, 2)
        // Headers and the empty tip take the whole row, the cards one of the two columns.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = when (adapter.getItemViewType(position)) {
                HomeVideoAdapter.getHeaderViewType(), 0 -> manager.spanCount
                else -> 1
            }
        }
        list.layoutManager = manager
        list.adapter = adapter
        presenter.scrollToTop()
    }

    override fun showVideoList(videos: VideoWrapper) {
        // Cleared first, so a reload replaces the groups instead of appending to them.
        adapter.items.clear()
        // Groups appear in this order: Koolearn specials, XES specials, newest videos, then the
        // source's own videos. A single-source page usually lacks the first ones.
        addGroup(VideoType(VideoKt.getVIDEO_TYPE_SPECIAL(), context.getString(R.string.koolearn_videos), VideoKt.getSOURCE_KOOLEARN()), videos.specials?.content)
        addGroup(VideoType(VideoKt.getVIDEO_TYPE_SPECIAL(), context.getString(R.string.xes_videos), VideoKt.getSOURCE_XES()), videos.xesSpecials?.content)
        addGroup(VideoType(VideoKt.getVIDEO_TYPE_VIDEO(), context.getString(R.string.latest_videos), 0), videos.videos?.content)
        val source = presenter.position
        // Only the MSWK source gets the mswk title; every other source, 0 included, is titled as
        // school videos.
        addGroup(VideoType(VideoKt.getVIDEO_TYPE_MSWK(), context.getString(if (source == VideoKt.getSOURCE_MSWK()) R.string.mswk else R.string.school_videos), source), videos.mswk?.content)
        // Loading is cleared before the refresh, so the grid shows the groups.
        adapter.setLoading(false)
        adapter.notifyDataSetChanged()
    }

    // A group without items gets no header either.
    private fun addGroup(type: VideoType, content: Array<out Any>?) {
        // A null or an empty array both leave the group out.
        if (content == null || content.isEmpty()) return
        adapter.items.add(type)
        adapter.items.addAll(content)
    }
}
