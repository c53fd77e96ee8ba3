/*
 * A ViewGroup that stacks exactly two children vertically and lets the user drag a handle view to
 * move the boundary between them. The top child's height is read from topHeight, which is a
 * fraction of the measured height until a drag or an animation stores an explicit splitPosition.
 * Touch events pass through onInterceptTouchEvent and onTouchEvent, which hit-test the handle,
 * wait past the touch slop, and feed vertical deltas to moveSplit, which stores the new height and
 * requests layout. collapseTop, expandTop and restoreTop run a 200 ms ValueAnimator whose updates
 * also go through moveSplit. An optional drawable is painted over the children just above the
 * bottom child.
 */
package io.ea.question.view.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import io.ea.question.R

class SplitLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ViewGroup(context, attrs, defStyle) {
    private var handleId: Int = 0
    /**
     * Fraction of the measured height given to the top child while splitPosition is 0;
     * readAttributes stores one minus the ratio attribute, so the default 0.382 gives 0.618, i.e.
     * 618 px of a 1000 px layout.
     */
    private var topRatio = 0f
    /**
     * Top height remembered before a collapse or expand, used as the target of restoreTop.
     */
    private var savedTopHeight: Int = 0
    /**
     * An explicit position is capped at the measured height, e.g. splitPosition 1200 in a 1000 px
     * layout gives 1000 and leaves the bottom child 0 px.
     */
    private val topHeight: Int
        get() = if (splitPosition == 0) (measuredHeight * topRatio).toInt() else minOf(splitPosition, measuredHeight)
    lateinit var handleView: View
        private set
    /**
     * 拖动分割条可以拉伸改变位置的布局,就是分割条上下方两个View;或者再加一个绘制分割条的Drawable
     * a.如果没有绘制分割条Drawable,本Layout就是一个简单的两个View(或ViewGroup)的布局,只是位置尺寸的布局由本类接管
     * b.如果有绘制分割条Drawable,在dispatchDraw之后把它画在下方View顶边的上方
     */
    private var splitDrawable: Drawable? = null
    private val restoreListener: RestoreListener
    /**
     * Called when a touch gesture ends (UP, and also CANCEL while intercepting) whether or not the
     * split moved, and when any of the three animations ends.
     */
    var onResized: (SplitLayout) -> Unit
    private var runningAnimator: Animator? = null
    /**
     * Turns the animator's absolute height into a delta for moveSplit, e.g. topHeight 600 and
     * animated value 580 give -20; animate=false keeps moveSplit from cancelling the animator that
     * is driving it and skips the clamp.
     */
    private val updateListener = object : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            moveSplit(animator.animatedValue as Int - topHeight, false)
        }
    }
    private val resizeListener: ResizeListener

    //explicit top height, 0 means the height comes from topRatio
    private var splitPosition = 0
    private var pendingAction: Runnable? = null

    /**
     * Both child getters throw IllegalStateException unless there are exactly two children; child
     * 0 is the top one.
     */
    val topView: View
        get() {
            requireTwoChildren()
            return getChildAt(0)
        }
    val bottomView: View
        get() {
            requireTwoChildren()
            return getChildAt(1)
        }
    //drag support
    private var dragging: Boolean = false
    private var touchingHandle: Boolean = false
    /**
     * Reused for every hit test; holds the handle bounds in this layout's coordinates.
     */
    private val handleRect: Rect
    private var touchSlop: Int
    /**
     * Y of the active pointer when the last delta was taken; each move measures its delta from
     * here.
     */
    private var lastTouchY: Int = 0
    private var activePointerId: Int = 0

    private inner class RestoreListener : Animator.AnimatorListener {
        private var restoreCallback: (SplitLayout) -> Unit = { _ -> }

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            splitPosition = savedTopHeight
            restoreCallback(this@SplitLayout)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    init {
        restoreListener = RestoreListener()
        onResized = { _ -> }
        resizeListener = ResizeListener()
        handleRect = Rect()
        readAttributes(context, attrs)
        val viewConfig = ViewConfiguration.get(context)
        touchSlop = viewConfig.scaledTouchSlop
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SplitLayout)
        // The attribute describes the bottom part, so it is inverted here.
        topRatio = 1f - array.getFloat(R.styleable.SplitLayout_ratio, 0.382f)
        handleId = array.getResourceId(R.styleable.SplitLayout_handle, 0)
        splitDrawable = array.getDrawable(R.styleable.SplitLayout_splitDrawable)
        array.recycle()
    }

    /**
     * Only acts when the lifted pointer is the active one: control switches to whichever of
     * indices 0 and 1 is staying, and lastTouchY is reset so the next delta does not jump by the
     * distance between the two fingers.
     */
    private fun updateActivePointer(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            lastTouchY = ev.getY(newPointerIndex).toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
        }

    }

    /**
     * Adds the offsets of the handle and each ancestor up to, but not including, this layout, e.g.
     * a handle at top 20 inside a child placed at top 600 gives a rect top of 620, matching the
     * coordinates of events this layout receives.
     */
    private fun updateHandleRect(): Rect {
        var child = handleView
        var left = child.left
        var top = child.top
        while ((child.parent as? View)?.let {
                    child = it
                    it != this
                } == true) {
            left += child.left
            top += child.top
        }
        handleRect.set(left, top, left + handleView.measuredWidth, top + handleView.measuredHeight)
        return handleRect
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        handleView = findViewById<View>(handleId)
    }

    private fun isTouchOnHandle(ev: MotionEvent): Boolean {
        return updateHandleRect().contains(ev.x.toInt(), ev.y.toInt())
    }

    /**
     * Returning true takes the rest of the gesture away from the children and sends it to
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (childCount < 2) {
            return false
        }
        val action = ev.action
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true
        }
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // A down outside the handle leaves the gesture to the children; later moves then
                // stop at the touchingHandle check.
                touchingHandle = isTouchOnHandle(ev)
                if (!touchingHandle) {
                    return false
                }
                lastTouchY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
            }

            MotionEvent.ACTION_POINTER_UP -> updateActivePointer(ev)

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                activePointerId = MotionEvent.INVALID_POINTER_ID
                onResized(this)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!touchingHandle) {
                    return false
                }
                val id = activePointerId
                if (id == MotionEvent.INVALID_POINTER_ID) {
                    return dragging
                }

                val pointerIndex = ev.findPointerIndex(id)
                if (pointerIndex == -1) {
                    return dragging
                }

                val curY = ev.getY(pointerIndex).toInt()
                val diffY = curY - lastTouchY
                // Only movement beyond the slop turns into a drag, so taps on a clickable handle
                // still reach it.
                if (Math.abs(diffY) > touchSlop) {
                    dragging = true
                    lastTouchY = curY
                    //disallow scroller intercept event
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    /**
     * Children are measured with exact heights that sum to this layout's measured height, e.g.
     * 1000 px split as 618 and 382.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val topHeight = topHeight
        val bottomHeight = measuredHeight - topHeight
        measureChild(topView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(topHeight
                , MeasureSpec.EXACTLY))
        measureChild(bottomView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(bottomHeight
                , MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        pendingAction?.apply {
            topView.layout(0, 0, topView.measuredWidth, measuredHeight)
            post(this)
            pendingAction = null
            return
        }

        // Both children start at x 0; the bottom child fills from topHeight down to the laid-out
        // height.
        topView.layout(0, 0, topView.measuredWidth, topHeight)
        bottomView.layout(0, topHeight, bottomView.measuredWidth, height)
    }

    /**
     * Reached when a drag was intercepted or when no child consumed the down; returning true on
     * the down keeps the rest of the gesture coming here.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (childCount < 2) return false
                if (!isTouchOnHandle(ev)) {
                    return false
                }
                parent?.requestDisallowInterceptTouchEvent(true)
                lastTouchY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
            }

            // A newly pressed finger takes over the drag, with its own Y as the new reference.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerIndex = ev.actionIndex
                lastTouchY = ev.getY(pointerIndex).toInt()
                activePointerId = ev.getPointerId(pointerIndex)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                updateActivePointer(ev)
                val pointerIndex = ev.findPointerIndex(activePointerId)
                lastTouchY = ev.getY(pointerIndex).toInt()
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    dragging = false
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
                onResized(this)
            }

            MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = ev.findPointerIndex(activePointerId)
                // The pointer is no longer in this event; the move is ignored but the gesture is
                // still consumed.
                if (pointerIndex == -1) return true

                val curY = ev.getY(pointerIndex).toInt()
                var diffY = curY - lastTouchY
                if (!dragging && Math.abs(diffY) > touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    dragging = true
                    // The slop is subtracted so the split does not jump when the drag starts, e.g.
                    // slop 8 and delta 20 move it by 12.
                    diffY = if (diffY > 0) diffY - touchSlop else diffY + touchSlop
                }
                if (dragging) {
                    lastTouchY = curY
                    moveSplit(diffY)
                }
            }
        }
        return true
    }

    private fun requireTwoChildren() {
        if (childCount != 2) {
            throw IllegalStateException("Need exactly 2 child views")
        }
    }

    /**
     * Cancelling stops the previous animation before a drag or a new animation changes
     * splitPosition.
     */
    private fun cancelAnimation() {
        if (runningAnimator?.isRunning == true) {
            runningAnimator!!.cancel()
        }
    }

    /**
     * Moves the split line by diffY
     * @param diffY delta added to the current top height
     * @param animate when true (user drag), cancels a running animation and keeps the split inside the bounds
     */
    private fun moveSplit(diffY: Int, animate: Boolean = true) {
        // For user drags the result is kept within one handle height of both edges, e.g. height
        // 1000 and handle 40 allow 40 to 960, so a request for 1000 becomes 960.
        var newTopHeight = topHeight + diffY
        if (animate) {
            cancelAnimation()
            val handleHeight = handleView.measuredHeight
            if (newTopHeight < handleHeight) {
                newTopHeight = handleHeight
            } else if (newTopHeight > height - handleHeight) {
                newTopHeight = height - handleHeight
            }
        }
        // No layout pass is requested when the clamped height did not change.
        if (topHeight == newTopHeight) return

        splitPosition = newTopHeight
        requestLayout()
    }

    /**
     * Collapse states compare against the handle height, the limit that moveSplit clamps drags to.
     */
    val isTopCollapsed: Boolean
        get() = topHeight <= handleView.measuredHeight

    val isBottomCollapsed: Boolean
        get() = topHeight >= measuredHeight - handleView.measuredHeight

    fun toggleTop() {
        if (isTopCollapsed) {
            restoreTop()
        } else {
            collapseTop()
        }
    }

    /**
     * The current height is saved only when the bottom is not collapsed, so collapsing straight
     * from an expanded state still restores the height used before the expand.
     */
    fun collapseTop() {
        if (isTopCollapsed) {
            return
        }
        if (!isBottomCollapsed) {
            savedTopHeight = topHeight
        }
        cancelAnimation()
        val animator = ValueAnimator.ofInt(topHeight, handleView.measuredHeight).setDuration(200)
        animator.addUpdateListener(updateListener)
        animator.addListener(resizeListener)
        animator.start()
        runningAnimator = animator
    }

    /**
     * When the bottom is collapsed this restores the saved height rather than collapsing the top.
     */
    fun toggleBottom() {
        if (isBottomCollapsed) {
            restoreTop()
        } else {
            expandTop()
        }
    }

    /**
     * Mirrors collapseTop: animates the top down to one handle height above the bottom edge.
     */
    fun expandTop() {
        if (isBottomCollapsed) {
            return
        }
        if (!isTopCollapsed) {
            savedTopHeight = topHeight
        }
        cancelAnimation()
        val animator = ValueAnimator.ofInt(topHeight,
                measuredHeight - handleView.measuredHeight).setDuration(200)
        animator.addUpdateListener(updateListener)
        animator.addListener(resizeListener)
        animator.start()
        runningAnimator = animator
    }

    /**
     * Animates back to savedTopHeight from any current state, without checking whether a height
     * was saved.
     */
    fun restoreTop() {
        cancelAnimation()
        val animator = ValueAnimator.ofInt(topHeight, savedTopHeight).setDuration(200)
        animator.addUpdateListener(updateListener)
        animator.addListener(resizeListener)
        animator.start()
        runningAnimator = animator
    }

    private inner class ResizeListener : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            onResized(this@SplitLayout)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Drawn after the children so it appears on top of them, spanning the full width and its
     * intrinsic height ending at the bottom child's top edge.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        splitDrawable?.apply {
            //draw just above the top edge of bottomView
            val top = bottomView.top
            setBounds(0, top - intrinsicHeight, width, top)
            draw(canvas)
        }
    }

    companion object

}
