/*
 * Implements a horizontal seek bar whose thumb is a single child view and whose progress runs from
 * 0 to 1. It never moves the child itself: it scrolls its own content by the thumb's travel times
 * progress, and paints the track offset by scrollX so the track stays put while the thumb appears
 * to slide. Touches are claimed in onInterceptTouchEvent once a horizontal move passes the touch
 * slop, then onTouchEvent turns each pixel moved into progress through dragBy. Measuring caches
 * the thumb width that dragging and positioning both read, and a one-shot layout listener places
 * the thumb once a width exists.
 */
package io.ea.question.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import io.ea.question.R
import kotlin.math.abs

/**
 * JvmOverloads provides the constructors used by layout inflation, with the library's own style
 * attribute as the default.
 */
class XSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.libq_XSeekBarStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set from addView or onFinishInflate; onMeasure, getStart and getRange read it, so a child
     * must be present before the first measure.
     */
    private lateinit var thumb: View
    var progress: Float = 0F
        set(value) {
            // Clamped to 0..1, and the thumb moves at once. Listeners get fromUser false unless a
            // drag set it.
            field = if (value < 0F) 0F else if (value > 1) 1F else value
            updateProgress(fromDrag)
        }

    /**
     * Clamped like progress but only triggers a redraw: it neither moves the thumb nor notifies
     * the listener.
     */
    var secondaryProgress: Float = 0F
        set(value) {
            field = if (value < 0F) 0F else if (value > 1) 1F else value
            invalidate()
        }

    var onXSeekBarChangeListener: OnXSeekBarChangeListener? = null

    /**
     * True from the moment a horizontal move passes the slop until up or cancel; while true every
     * touch stream goes to onTouchEvent.
     */
    private var dragging: Boolean = false
    /**
     * Raised only around the assignment in dragBy so the progress setter reports fromUser true for
     * drag changes alone.
     */
    private var fromDrag: Boolean = false
    private var progressDrawable: Drawable? = null
    /**
     * Position in pixels of the last processed touch; deltas are measured against it.
     */
    private var lastX: Int = 0
    private var lastY: Int = 0
    /**
     * Holds -1 when no pointer is tracked.
     */
    private var activePointerId: Int = 0
    private var touchSlop: Int = 0
    /**
     * Track thickness in pixels; 32 is the default when the style gives no value.
     */
    private var progressBarHeight: Int = 32
    private var thumbWidth: Int = 0

    init {
        init(attrs, defStyleAttr, R.style.DefaultXSeekBarStyle)
    }

    override fun addView(child: View) {
        if (childCount > 0) {
            // The single child is the thumb, so a second one is refused in every overload.
            throw IllegalStateException("XSeekBar can host only one direct child");
        }
        super.addView(child)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (childCount > 0) {
            throw IllegalStateException("XSeekBar can host only one direct child");
        }
        super.addView(child, params)
    }

    override fun addView(child: View, index: Int) {
        if (childCount > 0) {
            throw IllegalStateException("XSeekBar can host only one direct child");
        }
        super.addView(child, index)
    }

    /**
     * ViewGroup's shorter addView overloads route into this one, so the thumb is recorded here
     * whichever overload was called.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (childCount > 0) {
            throw IllegalStateException("XSeekBar can host only one direct child");
        }
        super.addView(child, index, params)
        thumb = child
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Gives the layout preview a transparent background.
        if (isInEditMode) setBackgroundResource(android.R.color.transparent)
        // ViewGroups skip their own drawing by default, and without this draw and so drawTrack
        // would not run.
        setWillNotDraw(false)
        val configuration = ViewConfiguration.get(context)

        touchSlop = configuration.scaledTouchSlop

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.XSeekBar, defStyleAttr, defStyleRes
        )

        progressDrawable = a.getDrawable(R.styleable.XSeekBar_progressDrawable)
        progressBarHeight =
            a.getDimensionPixelSize(
                R.styleable.XSeekBar_progressBarHeight,
                progressBarHeight
            )
        a.recycle()

        // Position the thumb once the first layout pass has produced a width
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before acting so the initial placement happens exactly once.
                viewTreeObserver.removeGlobalOnLayoutListener(this)
                // fromUser is false here, yet an attached listener still gets onProgressChanged.
                updateProgress(false)
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        thumb = getChildAt(0);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached because the thumb's travel, getRange() minus this width, is needed on every drag
        // and reposition.
        thumbWidth = thumb.measuredWidth
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (childCount == 0) return false
        if (!isEnabled) return false
        val action = ev.action

        // Once dragging, moves are taken at once without re-checking the slop.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true
        }

        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x.toInt()
                lastY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex: Int = activePointerId
                if (pointerIndex == -1) return dragging
                val index: Int = ev.findPointerIndex(pointerIndex)

                if (index == -1) return dragging

                val x: Int = ev.getX(index).toInt()
                val y: Int = ev.getY(index).toInt()
                val dx = abs(x - lastX)
                val dy = abs(y - lastY)

                // Only a move wider than the slop and more horizontal than vertical starts a drag,
                // so vertical scrolls still reach the children or the parent.
                if (dx > touchSlop && dx > dy) {
                    dragging = true
                    lastX = x
                    lastY = y
                    // Stops ancestors such as scroll containers from taking the gesture back
                    // mid-drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    onXSeekBarChangeListener?.onStartTrackingTouch(this)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                dragging = false
                activePointerId = -1
            }
            MotionEvent.ACTION_POINTER_UP -> updateActivePointer(ev)
        }
        // Returning true hands the rest of the gesture to onTouchEvent, and the child receives a
        // cancel.
        return dragging
    }

    // When the tracked pointer goes up, continue tracking the other one
    private fun updateActivePointer(event: MotionEvent) {
        // Extracts the index of the pointer that went up from the packed action value.
        val pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        val pointerId = event.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // With the tracked pointer leaving, another remaining pointer is chosen: index 1 if it
            // was 0, otherwise 0.
            val newIndex = if (pointerIndex == 0) 1 else 0
            lastY = event.getY(newIndex).toInt()
            activePointerId = event.getPointerId(newIndex);
        }
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        // Reports horizontal scrollability in both directions, so ancestors that ask will treat
        // the bar as scrollable.
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (childCount == 0) return false
                // Returning false here declines the gesture, so no further events of it arrive.
                if (!isEnabled) return false

                if (dragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                lastX = ev.x.toInt()
                lastY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                // The new pointer takes over, and resetting lastX to it keeps the thumb from
                // jumping by the gap between fingers.
                lastX = ev.getX(index).toInt()
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                updateActivePointer(ev)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                lastX = ev.getX(pointerIndex).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                if (pointerIndex == -1) return true
                var x: Int = ev.getX(pointerIndex).toInt()
                // Positive when the finger moved left, hence the negation passed to dragBy.
                var deltaX = (lastX - x)

                if (!dragging && abs(deltaX) > touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    dragging = true
                    onXSeekBarChangeListener?.onStartTrackingTouch(this)
                    // Removes the slop so the thumb starts from the finger's position: lastX 100,
                    // x 120, slop 8 gives deltaX -20, trimmed to -12, then dragBy(12).
                    deltaX = if (deltaX > 0) deltaX - touchSlop else deltaX + touchSlop
                }

                if (dragging) {
                    lastX = x
                    dragBy(-deltaX)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (dragging) {
                    dragging = false
                    activePointerId = -1
                    onXSeekBarChangeListener?.onStopTrackingTouch(this)
                }
            }
        }
        // Every event after an accepted down is consumed so the gesture stays with this view.
        return true
    }

    private fun dragBy(dx: Int) {
        fromDrag = true
        // Scales pixels to progress by the thumb's travel: width 300 with 10 px margins gives a
        // range of 280, minus a 40 px thumb leaves 240, so a 24 px drag adds 0.1.
        progress += dx / (getRange() - thumbWidth).toFloat()
        fromDrag = false
    }

    private fun getStart(): Int {
        // The thumb's left margin is where the track begins.
        val layoutParams: LayoutParams = thumb.layoutParams as LayoutParams
        val leftMargin: Int = layoutParams.leftMargin
        return leftMargin
    }

    private fun getRange(): Int {
        val layoutParams: LayoutParams = thumb.layoutParams as LayoutParams
        val leftMargin: Int = layoutParams.leftMargin
        val rightMargin: Int = layoutParams.rightMargin
        // The thumb's margins are the track's insets, so the track spans the width less both
        // margins.
        return width - leftMargin - rightMargin
    }

    private fun updateProgress(fromUser: Boolean) {
        // Scrolling by a negative amount shifts content right: progress 0.1 over 240 px of travel
        // scrolls to -24, placing the thumb 24 px in.
        scrollTo(-((getRange() - thumbWidth) * progress).toInt(), 0)
        onXSeekBarChangeListener?.onProgressChanged(this, progress, fromUser);
    }

    override fun draw(canvas: Canvas) {
        drawTrack(canvas)
        // The track is painted before super.draw, so whatever View.draw then paints, the thumb
        // child included, lands above it.
        super.draw(canvas)
    }

    // Draws the track; scrollX is added because the content is scrolled to place the thumb
    private fun drawTrack(canvas: Canvas) {
        var d: Drawable? = progressDrawable
        var background: Drawable? = null
        var progress2: Drawable? = null
        var progress: Drawable? = d
        // A layer drawable supplies separate background, progress and secondary progress layers;
        // any other drawable is used as the progress layer alone.
        if (d is LayerDrawable) {
            d = d as LayerDrawable;
            background = d.findDrawableByLayerId(android.R.id.background)
            progress = d.findDrawableByLayerId(android.R.id.progress)
            progress2 = d.findDrawableByLayerId(android.R.id.secondaryProgress)
        }

        val drawableHeight = progressBarHeight
        // Centers the bar vertically: a 48 px tall view with a 32 px bar starts it at 8.
        val paddingTop: Int = (height - progressBarHeight) / 2

        val startX = scrollX + getStart();
        val range = getRange()
        background?.apply {
            setBounds(
                startX,
                paddingTop,
                getRange() + startX,
                paddingTop + progressBarHeight
            )
            draw(canvas)
        }
        // Filled widths scale with the full range, not the thumb's travel: range 280 at 0.5 fills
        // 140 px.
        val secondW = secondaryProgress * range
        progress2?.apply {
            setBounds(
                startX,
                paddingTop,
                secondW.toInt() + startX,
                drawableHeight + paddingTop
            )
            draw(canvas)
        }
        val progressW = this.progress * range
        // Drawn last so primary progress sits on top of the secondary and background layers.
        progress?.apply {
            setBounds(
                startX,
                paddingTop,
                progressW.toInt() + startX,
                paddingTop + drawableHeight
            )
            draw(canvas)
        }
    }

    /**
     * Start comes when a drag passes the slop, progress on every change with fromUser true only
     * during a drag, and stop on up or cancel only if a drag had started.
     */
    interface OnXSeekBarChangeListener {
        fun onStartTrackingTouch(seekBar: XSeekBar)
        fun onProgressChanged(seekBar: XSeekBar, progress: Float, fromUser: Boolean)
        fun onStopTrackingTouch(seekBar: XSeekBar);
    }

    companion object

}
