/*
 * Shows one special: a blurred cover, grade, subject and video-count labels, and a two-column grid
 * of its videos. initialize reads the special from the presenter, sets up the grid with the
 * loading state on, then calls submit. showVideos replaces the shared video list and turns loading
 * off. The adapter reads that same list, and tapping a cell opens the video detail screen with
 * that video's id.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.Video
import com.welmerel.smartclass.model.Videos
import com.welmerel.smartclass.ui.contract.SpecialContract
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.smartclass.util.getPoster
import com.facebook.drawee.view.SimpleDraweeView
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout

class SpecialDetailDelegate :DialogBaseView<SpecialContract.View2>(), SpecialContract.Presenter {
  override fun getLayoutId() = R.layout.special_detail

  override fun getToolbarId() = R.id.toolbar

  /**
   * Shared with SpecialAdapter, which reads it for counts and items; only showVideos changes it.
   */
  private val videos: MutableList<Video> = mutableListOf()

  private lateinit var specialAdapter: SpecialAdapter

  override fun initialize() {
    specialAdapter = SpecialAdapter()
    val ct = findView(R.id.collapsing_toolbar) as CollapsingToolbarLayout
    ct.setExpandedTitleTextAppearance(R.style.AppTheme_AppBarOverlay_BigText)
    ct.setExpandedTitleColor(Color.WHITE)
    val icon = findView(R.id.cover) as SimpleDraweeView
    // Cover image request with a post-processor, reusing the view's previous controller
    val request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(getPresenter().getSpecial().thumbnails))
        .setPostprocessor(com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(3)).build()
    icon.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(icon.controller).build())
    val gradeTv = findView(R.id.grade) as TextView
    gradeTv.visibility = View.VISIBLE
    gradeTv.text = FileTimeUtils.getGradeName(getPresenter().getSpecial().grade)
    val subject = findView(R.id.subject) as TextView
    subject.visibility = View.VISIBLE
    subject.text = FileTimeUtils.getSubjectName(getPresenter().getSpecial().subject)
    val count = findView(R.id.count) as TextView
    count.visibility = View.VISIBLE
    count.text = getPresenter().getSpecial().videoCount.toString()
    val recyclerView = findView(R.id.recycler_view) as RecyclerView
    val layoutManager = GridLayoutManager(getContext(), 2)
    // The lookup asks the adapter for view types, so the adapter must be attached before the grid
    // lays out; it is attached two lines below.
    layoutManager.spanSizeLookup = SpanSizeLookup(layoutManager, recyclerView)
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = specialAdapter
    // Loading is switched on before submit, so the grid shows the loading state until showVideos
    // arrives.
    specialAdapter.setLoading(true)
    getPresenter().submit()
  }

  override fun showVideos(videos: Videos) {
    // Clearing first makes each result replace the list instead of appending to it.
    this.videos.clear()
    this.videos.addAll(videos.content)
    specialAdapter.setLoading(false)
    specialAdapter.notifyDataSetChanged()
  }

  private class SpanSizeLookup(private val manager: GridLayoutManager, private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
      // View types 0 and 1 take the whole row, everything else one column
      return when (recyclerView.adapter.getItemViewType(position)) {
        // With spanCount 2, a type 0 or 1 row spans both columns and a video cell takes one.
        0, 1 -> manager.spanCount
        else -> 1
      }
    }

  }

  private inner class SpecialAdapter : TipAdapter<Video>(layoutInflater) {
    /**
     * viewType is ignored; every holder made here is a video cell.
     */
    fun createVideoHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
      val itemView = layoutInflater.inflate(R.layout.home_video_pager_item, parent, false)
      return VideoViewHolder(itemView)
    }

    override fun getItem(position: Int): Video {
      return getVideo(position)
    }

    override fun getDataCount(): Int {
      return videos.size
    }

    override fun getItemType(position: Int): Int {
      // every data item is shown as a video cell
      return 2
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Video> {
      return createVideoHolder(parent, viewType)
    }

    fun getVideo(position: Int): Video {
      // The position indexes the shared videos list directly and must be below getDataCount.
      return videos[position]
    }

    inner class VideoViewHolder(itemView: View) : TipAdapter.ItemHolder<Video>(itemView) {
      override fun bind(data: Video?, position: Int) {
        // A null item binds nothing, leaving the holder's previous contents.
        val video = data ?: return
        // The video is stored in the tag so the shared click handler can tell which video was
        // tapped.
        itemView.tag = video
        itemView.findViewById<SimpleDraweeView>(R.id.icon).setImageURI(video.getPoster())
        itemView.findViewById<TextView>(io.engine.R.id.title).text = video.title
        itemView.setOnClickListener(onClick)
      }

      /**
       * Created once per holder and reused across binds; it reads the tag at click time, so it
       * follows the holder's latest binding.
       */
      private val onClick = fun(v: View) {
        val video = v.tag as Video
        val context = getContext()
        val intent = Intent(getContext(), VideoDetailActivity::class.java)
        // Only the video id is passed, under VideoDetailActivity.videoIdKey.
        intent.putExtra(VideoDetailActivity.videoIdKey, video.id)
        context.startActivity(intent)
      }
    }


  }
}
