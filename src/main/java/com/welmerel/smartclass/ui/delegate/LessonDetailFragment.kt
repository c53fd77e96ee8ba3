/*
 * Drives a lesson screen that plays a scheduled lesson video either live in its time slot or as a
 * replay, with two tabbed pages below the player. initialize builds the pager and calls
 * loadLesson. loadLesson wires the player and its controls, then calls applySchedule to choose a
 * countdown, live playback, a notice or a replay from the lesson's start time, length and playback
 * deadline. Live playback goes through startPlayback, which locks out seeking and pausing so
 * viewers stay at the broadcast position. startSeconds and currentSeconds are shared by the player
 * callbacks and onDestroy, which report the watched range to the presenter.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.ui.contract.LiveLessonContract
import com.welmerel.smartclass.ui.presenter.fragment.DatedLiveLessonFragment
import com.welmerel.smartclass.ui.presenter.fragment.LiveLessonFragment2
import com.welmerel.smartclass.ui.view.PlayerControllerView
import com.welmerel.smartclass.util.FileTimeUtils
import com.pelmetor.wplayer.PlayerControlView
import com.pelmetor.wplayer.VideoPlayerActivity
import com.pelmetor.wplayer.WePlayerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Serves both as the screen and as LiveLessonContract.Presenter, and reads all lesson data through
 * presenter.getLiveLesson().
 */
class LessonDetailFragment : DialogBaseView<LiveLessonContract.View2>(), LiveLessonContract.Presenter {
    private lateinit var cover: View
    private lateinit var videoPlayer: WePlayerView
    private lateinit var control: PlayerControlView
    private lateinit var lessonFragmentAdapter: LessonPagerAdapter
    private lateinit var tips: TextView
    private lateinit var pager: ViewPager
    /**
     * Set by onPause so that the next onResume recomputes the schedule rather than continuing from
     * the old state.
     */
    private var resumePending = false
    /**
     * True once the playback deadline has passed. applySchedule sets it, and the completion
     * listener reads it to decide whether to show the replay button.
     */
    private var playbackExpired = false

    override fun getLayoutId(): Int = R.layout.activity_lesson_detail

    override fun getToolbarId(): Int = R.id.toolbar

    override fun initialize() {
        lessonFragmentAdapter = LessonPagerAdapter()
        pager = findView(R.id.pager)!! as ViewPager
        pager.adapter = lessonFragmentAdapter
        pager.currentItem = 0

        val tabLayout = findView(R.id.tab)!! as TabLayout
        tabLayout.setupWithViewPager(pager)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        loadLesson()
    }

    override fun resumeVideo() {
        videoPlayer.start()
    }

    override fun loadLesson() {
        tips = findView(R.id.errorMessage)!! as TextView
        // Giving the cover a click listener makes it consume taps, so they do not reach the player
        // beneath it.
        cover = findView(R.id.cover)!!.apply {
            setOnClickListener(NoOpClickListener)
        }
        control = PlayerControllerView(context).apply {
            findViewById<View>(R.id.clarity_btn).visibility = View.GONE
        }

        videoPlayer = (findView(com.pelmetor.widget.R.id.player)!! as WePlayerView).apply {
            setMeasureBasedOnAspectRatioEnabled(true)
            setControls(control)
            setVideoURI(Uri.parse(presenter.getLiveLesson().videoPath.cdn))
            // On completion the watched range ends at the full video length, e.g. startSeconds 120
            // and videoSeconds 2700 give setLessonRange(120, 2700). The replay button appears only
            // after the deadline.
            setOnCompletionListener(object : OnCompletionListener {
                override fun onCompletion() {
                    currentSeconds = presenter.getLiveLesson().videoSeconds
                    presenter.setLessonRange(startSeconds, currentSeconds)
                    control.findViewById<View>(R.id.replay).visibility =
                        if (playbackExpired) View.VISIBLE else View.GONE
                    cover.visibility = View.VISIBLE
                    tips.text = context.resources.getString(R.string.live_play_completion)
                }
            })
        }

        // Must run after player, cover and tips are assigned, because every schedule branch uses
        // them.
        applySchedule()
    }

    override fun reload() {
        videoPlayer.pause()
    }

    /**
     * resumePending is only true after onPause, so the first resume after loadLesson does not run
     * applySchedule a second time.
     */
    override fun onResume() {
        if (resumePending) {
            resumePending = false
            applySchedule()
        }
    }

    override fun onPause() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause()
        }

        resumePending = true
    }

    override fun onDestroy() {
        // The player position is in milliseconds and is cut to whole seconds, e.g. 95500 becomes
        // 95, before the range is reported.
        if (!presenter.isPlaying()) {
            currentSeconds = (videoPlayer.getCurrentPosition() / 1000).toInt()

            presenter.setLessonRange(startSeconds, currentSeconds)
        }

        videoPlayer.release()

        resumePending = false
        super.onDestroy()
    }

    private val datetimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * -1 means no playback has started yet. startPlayback sets it only on its first call.
     */
    private var startSeconds = -1
    private var currentSeconds = -1

    /**
     * Countdown tick: seconds are turned into milliseconds for formatDuration, and reaching zero
     * starts playback from the beginning.
     */
    override fun onProgress(seconds: Int) {
        tips.text = String.format(
            context.resources.getString(R.string.live_pending_to_play_format),
            FileTimeUtils.formatDuration(seconds * 1000L)
        )

        if (seconds == 0) {
            startPlayback(0)
        }
    }

    /**
     * The argument is treated as milliseconds: currentSeconds stores it divided by 1000, e.g.
     * 65000 gives 65, while seekTo receives it unchanged.
     */
    override fun onSeek(seconds: Int) {
        currentSeconds = seconds / 1000
        videoPlayer.seekTo(seconds.toLong())
    }

    /**
     * from is a millisecond offset from lesson start, e.g. 90000 sets startSeconds to 90 on the
     * first call. Drag, seek bar and double tap are disabled on the inline controls.
     */
    private fun startPlayback(from: Long) {
        if (startSeconds < 0) {
            startSeconds = (from / 1000).toInt()
        }

        cover.visibility = View.GONE

        // cancel seeking
        control.setIsEnableDrag(false)
        control.setEnableSeekBar(false)
        control.setIsEnableDoubleClick(false)

        // hide unused controls
        control.findViewById<View>(R.id.clarity_btn).visibility = View.GONE
        control.findViewById<View>(R.id.play_pause_btn).visibility = View.GONE
        control.findViewById<View>(R.id.video_seek).setOnTouchListener(null)
        control.findViewById<View>(R.id.video_seek).visibility = View.INVISIBLE
        control.findViewById<View>(R.id.end_time).visibility = View.INVISIBLE
        // Full screen opens VideoPlayerActivity with the same restrictions plus no pausing,
        // resuming at the current position. bufferSize serves as the request code.
        control.findViewById<View>(R.id.zoom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hostActivity = context as Activity

                hostActivity.startActivityForResult(
                    with(Intent(context, VideoPlayerActivity::class.java)) {
                        putExtra("arg_title", presenter.getLiveLesson().title)
                        putExtra("arg_url", presenter.getLiveLesson().videoPath.cdn)
                        putExtra("arg_is_enable_drag", false)
                        putExtra("arg_is_enable_seekBar", false)
                        putExtra("arg_is_enable_double_click", false)
                        putExtra("arg_allow_pause", false)
                        putExtra("arg_position", control.currentPosition)
                        putExtra("arg_show_seekBar", false)
                        putExtra("arg_show_end_time", false)
                        this
                    }, LiveLessonContract.COMPANION.bufferSize
                )
            }
        })
        // Seeking before start makes playback begin at the live offset rather than at zero.
        videoPlayer.seekTo(from)
        videoPlayer.start()
    }

    // Chooses between countdown, live playback, replay or a notice from the lesson's schedule
    private fun applySchedule() {
        // All values are epoch milliseconds: begin is the parsed start time, end adds
        // videoSeconds, and playbackEnd is the replay deadline.
        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance()

        with(calendar) {
            time = datetimeFormat.parse(presenter.getLiveLesson().startTime)
        }

        val begin = calendar.timeInMillis

        with(calendar) {
            add(Calendar.SECOND, presenter.getLiveLesson().videoSeconds)
        }

        val end = calendar.timeInMillis

        // With playbackMethod 1 the deadline is midnight at the start of playbackAbsoluteDate,
        // because dateFormat has no time part. Otherwise it is begin plus playbackRelativeDays,
        // e.g. three days later at the same clock time.
        with(calendar) {
            if (presenter.getLiveLesson().playbackMethod == 1) {
                time = dateFormat.parse(presenter.getLiveLesson().playbackAbsoluteDate)
            } else {
                time = Date(begin)
                add(Calendar.DAY_OF_MONTH, presenter.getLiveLesson().playbackRelativeDays)
            }
        }

        val playbackEnd = calendar.timeInMillis

        playbackExpired = System.currentTimeMillis() > playbackEnd

        // Both video addresses must be non-empty; otherwise only the no-video notice is shown.
        if (presenter.getLiveLesson().videoPath.proxy.isNotEmpty() && presenter.getLiveLesson().videoPath.cdn.isNotEmpty()) {
            if (now < begin) {
                // This value is the number of seconds until start. selectLesson is called only
                // within ten minutes, e.g. 300 seconds triggers it while 900 only shows the
                // pending text.
                with(((begin - now) / 1000).toInt()) {
                    if (this < 10 * 60) {
                        presenter.selectLesson(this)
                    }
                }

                tips.text = context.resources.getString(R.string.live_pending_to_play)
            } else if (now <= end) {
                // Inside the broadcast window playback joins at the elapsed offset, e.g. five
                // minutes after begin it starts at 300000 ms. The return keeps the cover hidden.
                if (begin <= now && end - 1 >= now) {
                    cover.visibility = View.GONE

                    startPlayback(now - begin)
                }

                return
            } else if (System.currentTimeMillis() < playbackEnd) {
                tips.text = String.format(
                    context.resources.getString(R.string.not_in_playback_date),
                    SimpleDateFormat("M月d日", Locale.CHINA).format(
                        Date(
                            playbackEnd
                        )
                    )
                )
            } else {
                // Past the deadline the video plays freely. The zoom intent omits the seek and
                // pause restrictions, and startPlayback is bypassed, so startSeconds stays unset
                // here.
                cover.visibility = View.GONE
                control.findViewById<View>(R.id.zoom).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val hostActivity = context as Activity

                        hostActivity.startActivityForResult(
                            with(Intent(context, VideoPlayerActivity::class.java)) {
                                putExtra("arg_title", presenter.getLiveLesson().title)
                                putExtra("arg_url", presenter.getLiveLesson().videoPath.cdn)
                                putExtra("arg_position", control.currentPosition)
                                this
                            }, LiveLessonContract.COMPANION.bufferSize
                        )
                    }
                })
                videoPlayer.start()

                return
            }
        } else {
            tips.text = context.resources.getString(R.string.no_lesson_video)
        }

        // Reached from the pending, dated-notice and no-video branches, all of which keep the
        // player covered.
        cover.visibility = View.VISIBLE
    }

    /**
     * Two fixed pages: the first receives the whole lesson and the second only its start time.
     */
    private inner class LessonPagerAdapter : FragmentStatePagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> return LiveLessonFragment2.newInstance(presenter.getLiveLesson())
                else -> return DatedLiveLessonFragment.newInstance(presenter.getLiveLesson().startTime)
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "配套资源"
                else -> return "当日课表"
            }
        }
    }
}
