/*
 * A ViewPager whose page-change animation runs for a fixed, configurable time and whose touch
 * paging can be switched off. The constructor installs a DurationScroller and then reads
 * animDuration and enableTouchScroll from XML. animDuration reads and writes the scroller's
 * duration, so initScroller must run before it is touched. Touch interception swallows
 * IllegalArgumentException and ArrayIndexOutOfBoundsException from the base class and logs them
 * only when the host reports ready.
 */
package io.ea.question.view.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import io.ea.question.R
import io.ea.question.view.bridge.QuestionHost.instance as QuestionHost

class HackyViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    /**
     * When false, the pager neither intercepts nor handles touches, so only code can change pages.
     */
    var enableTouchScroll: Boolean = true
        set

    /**
     * Assigned by initScroller in both the success and the failure branch.
     */
    private lateinit var scroller: DurationScroller

    private fun initScroller() {
        try {
            // Swaps ViewPager's private Scroller, reusing its private interpolator, through
            // reflection. If the fields are not found, the error is logged and `scroller` holds a
            // detached instance, so the pager keeps its default scrolling.
            val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val sInterpolator = ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true
            val interpolator = sInterpolator.get(null) as Interpolator
            scroller = DurationScroller(context, interpolator)
            mScroller.set(this, scroller)
        } catch (e: Exception) {
            if (QuestionHost.isReady) {
                Log.e(TAG, e.message, e)
            }
            scroller = DurationScroller(context, LinearInterpolator())
        }

    }

    private fun readAttributes(attrs: AttributeSet?) {
        initScroller()
        // The scroller is set up before this null check, so animDuration has a backing scroller
        // even without attributes. If the attribute is absent, animDuration keeps the scroller's
        // 500.
        attrs ?: return
        val array = context.obtainStyledAttributes(attrs, R.styleable.HackyViewPager)
        animDuration = array.getInt(R.styleable.HackyViewPager_animDuration, animDuration)
        enableTouchScroll = array.getBoolean(R.styleable.HackyViewPager_enableTouchScroll, true)
        array.recycle()
    }

    /**
     * Ignores the duration ViewPager passes in, which it derives from distance and velocity, and
     * uses scrollDuration for every scroll, so each page change takes 500 ms by default.
     */
    class DurationScroller(ctx: Context, ip: Interpolator) : Scroller(ctx, ip) {
        var scrollDuration = 500

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, scrollDuration)
        }
    }

    var animDuration: Int
        get() = scroller.scrollDuration
        set(duration) {
            scroller.scrollDuration = duration
        }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        // A pager that is focusable in touch mode but unfocused takes focus on the first touch and
        // intercepts it, so its children do not get that gesture.
        if (this.isFocusableInTouchMode && this.isInTouchMode && !this.hasFocus()) {
            this.requestFocus()
            handled = true
        } else if (enableTouchScroll) {
            // If the base class throws while tracking pointers, the gesture is just not
            // intercepted and the error is logged.
            try {
                handled = super.onInterceptTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                if (QuestionHost.isReady) {
                    Log.e(TAG, e.message, e.cause)
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                if (QuestionHost.isReady) {
                    Log.e(TAG, e.message, e.cause)
                }
            }

        }
        return handled
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when disabled means this pager neither drags nor consumes the event.
        return if (enableTouchScroll) super.onTouchEvent(event) else false
    }

    companion object {
        private const val TAG = "HackyViewPager"
    }
}
