/*
 * Drives a video detail screen: an embedded player with a custom controller, a text block of video
 * facts, knowledge tags, a row of related videos, and a VIP prompt for non-VIP viewers. initialize
 * must run before playVideo, because playVideo uses the lateinit player, smallControl and
 * vipTipContainer that initialize assigns. Full screen swaps the layout params of two containers,
 * keeps the old ones for the way back, and sets window flags. The uiVisible flag keeps the system
 * bars and the player controls in step: control listeners request a bar state, and the system UI
 * listener moves the controls to match. For non-VIP viewers, a runnable on the shared UI handler
 * counts down the free preview, then pauses playback and shows the buy panel.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.ComponentLocator
import com.welmerel.smartclass.BuildConfig
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.Video
import com.welmerel.smartclass.ui.contract.VideoPlayerContract
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity
import com.welmerel.smartclass.ui.view.PlayerControllerView
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.smartclass.util.formatTime
import com.welmerel.smartclass.util.formatSize
import com.welmerel.smartclass.util.loadImage
import com.welmerel.smartclass.util.urlEncode
import com.welmerel.smartclass.util.getUrl
import com.facebook.drawee.view.SimpleDraweeView
import com.pelmetor.richtext.RichTextRenderer
import com.pelmetor.widget.WrapLayout
import com.pelmetor.wplayer.PlayerControlView.BackClickListener
import com.pelmetor.wplayer.PlayerControlView.ClaritySwitchListener

class VideoDetailFragment : DialogBaseView<VideoPlayerContract.View2>(), VideoPlayerContract.Presenter {
    private val layoutId = R.layout.video_detail

    /**
     * Listener for the controller's clarity panel; both branches of onPanelShown, and
     * onPanelHidden, end by reloading the low-quality URI at the current position.
     */
    private val clarityListener = object : ClaritySwitchListener {
        // Reads the Wi-Fi state. With Wi-Fi on, it switches at once. With Wi-Fi off, it pauses and
        // shows a prompt: one choice resumes playback and restarts the control hide timer, the
        // other switches stream.
        override fun onPanelShown() {
            (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).let {
                if (it.isWifiEnabled) {
                    continueWithLowQuality()
                } else {
                    player.pause()
                    this@VideoDetailFragment.showPrompt("注意事项",
                            "取消",
                            {
                                player.start()
                                smallControl.resetHideTimer()
                            },
                            "继续",
                            ::continueWithLowQuality,
                            context.resources.getString(R.string.watch_video_in_4G_warning), {}, true)
                }

            }
        }

        override fun onPanelHidden() {
            switchToLowQuality()
        }

        fun switchToLowQuality() {
            // The position is read before setVideoURI, because loading a new URI starts the new
            // stream from its beginning; seekTo then returns to where the viewer was.
            val time = player.currentPosition
            with(player) {
                pause()
                setVideoURI(Uri.parse(smallControl.lowUri))
                seekTo(time)
                start()
            }
        }

        fun continueWithLowQuality() {
            // Same steps as switchToLowQuality; it is passed by reference as the prompt's continue
            // action.
            val time = player.currentPosition
            with(player) {
                pause()
                setVideoURI(Uri.parse(smallControl.lowUri))
                seekTo(time)
                start()
            }
        }
    }
    private lateinit var player: VideoView
    /**
     * Set to true in onStop when playback was running there.
     */
    private var shouldResumePlayback = false

    private var isFullScreen = false

    private lateinit var smallControl: PlayerControllerView
    /**
     * Both saved layout params are set only by enterFullScreen, so exitFullScreen works only after
     * at least one entry; the isFullScreen checks at each call site keep that order.
     */
    private lateinit var oldRootParams: FrameLayout.LayoutParams
    private lateinit var oldVideoParams: LinearLayout.LayoutParams
    private lateinit var rootContainer: LinearLayout
    private lateinit var videoContainer: FrameLayout
    /**
     * Tracks whether the system bars are shown. The system UI listener updates it, and
     * applySystemUiVisibility reads it to skip requests that change nothing.
     */
    private var uiVisible = true
    /**
     * Seconds of free preview left for non-VIP viewers. It is never reset, so the count carries
     * over if the thumbnail is tapped again.
     */
    private var countdownSeconds = 60
    private lateinit var vipTipContainer: View
    private val countdownRunnable = object : Runnable {
        // The first post runs at once and takes 60 to 59; each later run comes one second after
        // the last. The run that takes it from 1 to 0 still schedules another, so the pause comes
        // on the next run, about 60 seconds after the tap.
        override fun run() {
            if (countdownSeconds > 0) {
                countdownSeconds--
                ComponentLocator.getUiHandler().postDelayed(this, 1000L)
            } else {
                player.pause()

                findView(R.id.vip_buy_container)!!.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { onVipBuyClicked() }
                }

                // This run does not repost itself, so the chain stops here; removeCallbacks also
                // drops any other pending post of the same runnable.
                ComponentLocator.getUiHandler().removeCallbacks(this)
            }
        }
    }

    /**
     * When the fullscreen flag is cleared the bars are visible and the controls are shown; when it
     * is set they are hidden with no delay. The safe call covers a player that has no controls
     * attached.
     */
    private val systemUiVisibilityListener: (Int) -> Unit = {
        uiVisible = (it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
        player.videoControls.let {
            if (uiVisible) {
                it?.show()
            } else {
                it?.hideDelayed(0L)
            }
        }
    }

    private fun applySystemUiVisibility(visible: Boolean) {
        // Skips the call when the bars are already in the requested state, which also stops this
        // method and the system UI listener from calling each other in a loop.
        if (uiVisible == visible) {
            return
        }
        val systemUiVisibility =
                if (visible) {
                    View.SYSTEM_UI_FLAG_VISIBLE
                } else {
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                }.let { if (isFullScreen && !visible) it or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION else it }
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility = systemUiVisibility
    }

    override fun onConfigChanged(newConfig: Configuration) {
    }

    private fun onVipBuyClicked() {
        // Disables the video container before opening the products screen.
        videoContainer.isEnabled = false
        context.startActivity(Intent(context, ProductsActivity::class.java))
    }

    private fun enterFullScreen() {
        presenter.toggleOrientation()
        isFullScreen = true
        smallControl.setIsFullScreen(true)
        // The current params are saved before they are replaced, so exitFullScreen can put back
        // the exact earlier sizes.
        oldRootParams = findView(R.id.root_container)!!.layoutParams as FrameLayout.LayoutParams
        oldVideoParams = findView(R.id.video_container)!!.layoutParams as LinearLayout.LayoutParams
        // 视频
        rootContainer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Lets the root container receive window insets, which the listener set in initialize
        // turns into padding and a margin on the controls.
        rootContainer.fitsSystemWindows = true
        videoContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Hides the scrolling details so the video fills the screen.
        findView(R.id.scroller)!!.visibility = View.GONE
        // Translucent navigation exists from API 19, so older versions skip the flag.
        if (Build.VERSION.SDK_INT >= 19) {
            @Suppress("DEPRECATION")
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    private fun exitFullScreen() {
        presenter.exitFullScreen()
        isFullScreen = false
        smallControl.setIsFullScreen(false)
        // 视频
        rootContainer.layoutParams = oldRootParams
        // Puts back the params saved on entry and shows the details again.
        videoContainer.layoutParams = oldVideoParams
        findView(R.id.scroller)!!.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= 19) {
            @Suppress("DEPRECATION")
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    override fun playVideo(video: Video, isVip: Boolean) {
        // The detail container is made visible here, after initialize left it invisible, so the
        // page appears only once a video has been bound.
        findView(R.id.detail_container)!!.visibility = View.VISIBLE
        (findView(R.id.cover)!! as SimpleDraweeView).loadImage(video.thumbnails, video.coverUrl)
        (findView(R.id.video_title)!! as TextView).text = video.title
        val sb = StringBuilder("")
        // The play count is shown only in the "product" build flavor.
        if (BuildConfig.FLAVOR == "product") {
            sb.append("播放：${video.playCount}次\n")
        }
        // A duration of zero seconds, or one that truncates to zero, leaves out the duration line.
        // Zero HD or SD sizes likewise leave out their lines.
        sb.append(if (video.seconds.toInt() != 0) {
            "时长：${video.seconds.toInt().formatTime()}\n"
        } else {
            ""
        })
        if (video.hdSize != 0L) {
            sb.append("高清：${formatSize(video.hdSize, context.resources.getStringArray(R.array.size_unit))}\n")
        }
        if (video.sdSize != 0L) {
            sb.append("标清：${formatSize(video.sdSize, context.resources.getStringArray(R.array.size_unit))}\n")
        }
        sb.append("年级：${FileTimeUtils.getGradeName(video.grade)}\n")
                .append("科目：${FileTimeUtils.getSubjectName(video.subject)}\n")
        (findView(R.id.description)!! as TextView).text = sb.toString()

        // With no knowledge tags, the whole knowledge section is hidden. Otherwise each tag is
        // inflated as a TextView and added to the wrap layout in list order.
        video.knowledges.let {
            if (!it.isNullOrEmpty()) {
                (findView(R.id.knowledges)!! as WrapLayout).let { knowledges ->
                    for (knowledge in it) {
                        (layoutInflater.inflate(R.layout.item_knowledge, knowledges, false)
                                as TextView).let { knowledgeName ->
                            knowledgeName.text = knowledge.name
                            knowledges.addView(knowledgeName)
                        }
                    }
                }
            } else {
                findView(R.id.knowledge_container)!!.visibility = View.GONE
            }
        }

        with(findView(R.id.thumbnail)!!) {
            // Tapping the thumbnail shows the player and starts playback. For non-VIP viewers it
            // also starts the preview countdown and disables dragging and the seek bar, so the
            // preview cannot be skipped. It then hides the thumbnail and tip and asks for the bars
            // to be hidden.
            setOnClickListener {
                player.visibility = View.VISIBLE
                player.start()
                if (!isVip) {
                    ComponentLocator.getUiHandler().post(countdownRunnable)
                    smallControl.setIsEnableDrag(false)
                    smallControl.setEnableSeekBar(false)
                }
                vipTipContainer.visibility = View.GONE
                findView(R.id.thumbnail)!!.visibility = View.GONE
                applySystemUiVisibility(false)
            }
        }

        with(player) {
            setVideoURI(Uri.parse(video.getUrl()))
        }

        with(smallControl) {
            setTitle(video.title)
            // Both clarity URIs are URL-encoded, and a null URL stays null through the safe call.
            setLowUri(video.sdUrl?.urlEncode())
            setHighUri(video.hdUrl?.urlEncode())
        }

        video.relativeVideos.let {
            if (!it.isNullOrEmpty()) {
                // Related videos go into a horizontal list. The adapter's list is filled before
                // notifyDataSetChanged. With none, the whole section is hidden.
                with(findView(R.id.relative_videos)!! as RecyclerView) {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = VideoAdapter().apply {
                        it.forEach { subVideo ->
                            videos.add(subVideo)
                        }
                        notifyDataSetChanged()
                    }
                }
            } else {
                findView(R.id.relative_videos_container)!!.visibility = View.GONE
            }
        }
        // Non-VIP viewers see the rich-text VIP tip; tapping it opens the products screen, and the
        // clear button only hides the tip.
        if (!isVip) {
            vipTipContainer.visibility = View.VISIBLE
            RichTextRenderer.getInstance().let { renderer ->
                renderer.show(findView(R.id.vip_tip)!! as TextView, vipTipText)
            }
            findView(R.id.vip_tip)!!.setOnClickListener {
                onVipBuyClicked()
            }
            (findView(R.id.clear)!!).setOnClickListener {
                vipTipContainer.visibility = View.GONE
            }
        } else {
            vipTipContainer.visibility = View.GONE
        }
    }

    /**
     * Order matters: an active control interaction takes the back press first, then full screen is
     * left. Only after both is the press passed to the base class.
     */
    override fun handleBackPress(): Boolean = when {
        smallControl.isInteracting() -> {
            smallControl.resetHideTimer()
            true
        }
        isFullScreen -> {
            exitFullScreen()
            true
        }
        else -> super.handleBackPress()
    }

    /**
     * Adapter for the related videos row, backed by the mutable videos list that playVideo fills.
     */
    private inner class VideoAdapter : TipAdapter<Video>(layoutInflater) {
        val videos = ArrayList<Video>()
        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Video> =
                VideoViewHolder(
                        layoutInflater.inflate(R.layout.item_video_in_detail, parent, false))

        override fun getItem(position: Int): Video = videos[position]

        override fun getDataCount() = videos.size

        inner class VideoViewHolder(itemView: View) : ItemHolder<Video>(itemView) {
            override fun bind(item: Video?, position: Int) {
                // A null item leaves the holder unbound. Otherwise the item sets the icon, the
                // title, and a click that opens a new detail screen for that video's id.
                if (item != null) {
                    (itemView.findViewById<View>(R.id.icon) as SimpleDraweeView)
                            .setImageURI(item.thumbnails.urlEncode())
                    (itemView.findViewById<View>(R.id.title) as TextView).text = item.title
                    itemView.setOnClickListener {
                        context.let {
                            it.startActivity(Intent(context, VideoDetailActivity::class.java).apply {
                                putExtra(VideoDetailActivity.videoIdKey, item.id)
                            })
                        }
                    }
                }
            }

        }
    }

    /**
     * Sets up views and listeners. smallControl is built before the player so setControls can
     * attach it, and the player is assigned before any control callbacks can fire.
     */
    override fun initialize() {
        @Suppress("DEPRECATION")
        activity.window.decorView.setOnSystemUiVisibilityChangeListener(systemUiVisibilityListener)

        findView(R.id.detail_container)!!.visibility = View.INVISIBLE

        presenter.exitFullScreen()
        presenter.enterFullScreen()
        // The full-screen button toggles on isFullScreen. The back button acts only in full
        // screen. Showing or hiding the controls shows or hides the system bars.
        smallControl = PlayerControllerView(context).apply {
            setOnFullScreenClickListener {
                if (isFullScreen) {
                    exitFullScreen()
                } else {
                    enterFullScreen()
                }
            }
            setOnBackClickListener(object : BackClickListener {
                override fun onBackClicked() {
                    if (isFullScreen) {
                        exitFullScreen()
                    }
                }
            })
            setOnClaritySwitchListener(clarityListener)
            setVisibilityListener(object : com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener {
                override fun onControlsShown() {
                    applySystemUiVisibility(true)
                }

                override fun onControlsHidden() {
                    applySystemUiVisibility(false)
                }
            })
        }

        player = (findView(R.id.player)!! as VideoView).apply {
            setMeasureBasedOnAspectRatioEnabled(true)
            setControls(smallControl)
        }
        rootContainer = findView(R.id.root_container)!! as LinearLayout
        videoContainer = findView(R.id.video_container)!! as FrameLayout
        // 16:9 video area based on the screen width
        videoContainer.layoutParams.height = (0.5f + videoContainer.resources.displayMetrics.widthPixels * 9f / 16f).toInt()

        vipTipContainer = findView(R.id.vip_tip_container)!!
        // The buy panel starts hidden; only the countdown runnable shows it.
        findView(R.id.vip_buy_container)!!.visibility = View.GONE

        // Insets listeners on views need API 20. The root padding is cleared, the controls are
        // pushed below the status bar, and in full screen they get a right margin equal to the
        // right inset. The insets are then consumed so child views do not apply them again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rootContainer.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0, 0, 0, 0)
                smallControl.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                (smallControl.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = if (isFullScreen) insets.systemWindowInsetRight else 0
                insets.consumeSystemWindowInsets()
            }
        }
    }

    override fun onPause() {
        if (player.isPlaying()) {
            shouldResumePlayback = false
            player.start()
        }
    }

    override fun onStop() {
        // When the fragment stops during playback, it pauses and records that playback was
        // running.
        if (player.isPlaying()) {
            shouldResumePlayback = true
            player.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown callbacks are removed along with releasing the player, so a pending tick
        // does not run against a released player.
        player.release()
        ComponentLocator.getUiHandler().removeCallbacks(countdownRunnable)
    }

    override fun getLayoutId() = layoutId

    override fun release() {
        // Restores dragging and seeking and hides both VIP views, undoing what non-VIP playback
        // and the countdown set.
        smallControl.setIsEnableDrag(true)
        smallControl.setEnableSeekBar(true)
        videoContainer.isEnabled = false
        vipTipContainer.visibility = View.GONE
        findView(R.id.vip_buy_container)!!.visibility = View.GONE
    }

    /**
     * JSON for RichTextRenderer: two text spans, each with a color and size format, the second
     * colored differently to stand out as the VIP link.
     */
    private val vipTipText = """[
  {
    "type": "text",
    "text": "可免费观看1分钟，观看完整版请",
    "formats": [
      "color:#FFFFFF",
      "size:14sp"
    ]
  },
  {
    "type": "text",
    "text": " 开通VIP会员 ",
    "formats": [
      "color:#ffcc80",
      "size:14sp"
     ]
  }
]"""

}
