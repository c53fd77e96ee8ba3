/*
 * Drives a playback-speed picker that slides in and out beside the player controls. The speed
 * button toggles the panel. Tapping one of five speed labels moves the visible flag marker to that
 * label's container, parses the label into a float for the player, copies the label onto the
 * button and closes the panel. Showing and hiding each run a fade plus a horizontal shift by one
 * dimension resource, and the button stays disabled while either animation runs.
 */
package com.pelmetor.wplayer

import android.animation.Animator
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible

private const val ANIMATION_DURATION = 300L

class SpeedPanel(private val control: PlayerControlView) {
    /** 当前选中的【速度容器】 */
    private var selectedContainerId = R.id.normal_speed_container
    /**
     * Every container id passed to selectContainer must be a key here, because the lookups use !!
     * and would throw otherwise.
     */
    private val flagIdByContainer = mapOf(
        R.id.slow_speed_container to R.id.slow_speed_flag,
        R.id.normal_speed_container to R.id.normal_speed_flag,
        R.id.quick_speed_container to R.id.quick_speed_flag,
        R.id.fast_speed_container to R.id.fast_speed_flag,
        R.id.double_speed_container to R.id.double_speed_flag
    )
    private val speedButton: TextView = control.findViewById(R.id.speed_control_btn)
    private val container: View = control.findViewById(R.id.speed_control_container)
    private val slowSpeedView: TextView = control.findViewById(R.id.slow_speed)
    private val normalSpeedView: TextView = control.findViewById(R.id.normal_speed)
    private val quickSpeedView: TextView = control.findViewById(R.id.quick_speed)
    private val fastSpeedView: TextView = control.findViewById(R.id.fast_speed)
    private val doubleSpeedView: TextView = control.findViewById(R.id.double_speed)
    /** 倍速面板展开或隐藏 */
    private var shown = true
    /** 阻止触摸屏幕的效果穿透倍速控制面板 */
    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent) = true
    }

    /**
     * Clears the flag of the previous selection before recording and showing the new one, so this
     * class leaves one flag visible at a time.
     */
    private fun selectContainer(containerId: Int) {
        control.findViewById<View>(flagIdByContainer[selectedContainerId]!!)?.let {
            it.isVisible = false
        }
        selectedContainerId = containerId
        control.findViewById<View>(flagIdByContainer[selectedContainerId]!!)?.let {
            it.isVisible = true
        }
    }

    init {
        // bind events
        speedButton.setOnClickListener {
            if (isShown()) hidePanel() else showPanel()
        }
        for (speedView in arrayOf(
            slowSpeedView, normalSpeedView, quickSpeedView, fastSpeedView, doubleSpeedView
        )) {
            speedView.setOnClickListener {
                // Relies on each speed label's direct parent being one of the mapped containers.
                selectContainer((it.parent as View).id)
                // Trim removes 'X' from both ends, so a label "1.5X" gives "1.5" and then 1.5f;
                // any other non-numeric character would throw NumberFormatException.
                val value = (it as TextView).text.trim('X').toString().toFloat()
                control.setPlaybackSpeed(value)
                speedButton.text = (it as TextView).text
                hidePanel()
            }
        }
        // Consumes every touch on the panel so it does not reach the views beneath.
        container.setOnTouchListener(TouchBlocker)
        // bind events end

        // initial
        selectContainer(R.id.normal_speed_container)
        // Because shown starts true, this call is not skipped: it fades the panel out and pushes
        // it off by the container width.
        hidePanel()
    }

    // 以下监听器在 init 之后才创建，因此初始的 hidePanel() 不带监听器执行
    private val showListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            speedButton.isEnabled = true
        }

        override fun onAnimationCancel(animation: Animator?) {
            speedButton.isEnabled = true
        }

        override fun onAnimationStart(animation: Animator?) {
            speedButton.isEnabled = false
            // Hiding never changes visibility, so a hidden panel relies on zero alpha and its
            // offset.
            container.visibility = View.VISIBLE
        }

    }

    private val hideListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            speedButton.isEnabled = true
        }

        override fun onAnimationCancel(animation: Animator?) {
            speedButton.isEnabled = true
        }

        override fun onAnimationStart(animation: Animator?) {
            speedButton.isEnabled = false
        }

    }

    private fun showPanel() {
        // The shown guards in both methods keep shifts paired, e.g. width 200px: hide moves +200,
        // show moves −200, net zero.
        if (shown) return
        shown = true
        container.animate()
            .alpha(1f)
            .setDuration(ANIMATION_DURATION)
            .translationXBy(-control.resources.getDimensionPixelOffset(R.dimen.clarity_container_width).toFloat())
            .setListener(showListener).start()
    }

    fun isShown() = shown

    fun hidePanel() {
        if (!shown) return
        shown = false
        container.animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION)
            .translationXBy(control.resources.getDimensionPixelOffset(R.dimen.clarity_container_width).toFloat())
            .setListener(hideListener).start()
    }

}
