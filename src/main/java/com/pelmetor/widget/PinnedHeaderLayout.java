/*
 * Stacks two children, a header above a content view, and scrolls this layout itself vertically so
 * the header slides away until only the view named by the pinnedView attribute (plus any top
 * system inset) remains visible, while the content keeps its own scrolling. onInterceptTouchEvent
 * and onTouchEvent move the layout through scrollLayoutBy; when a drag reaches either end of the
 * range, the gesture is handed to the content by dispatching synthesized down and move events to
 * this view. Flings run on an OverScroller advanced in computeScroll, and a fling that hits a
 * limit has its remaining velocity replayed into the content by simulateTouchFling.
 * dispatchTouchEvent does the same replay for a release that quickly follows a drag handoff. The
 * scroll range and the child references are only set once onMeasure has run, and window insets are
 * handled by a compat strategy chosen once by API level.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Child 0 is the header and child 1 the content; this view's own scrollY is how far the header is
 * collapsed, from 0 (fully shown) to getScrollRange().
 */
public class PinnedHeaderLayout extends FrameLayout {

    /**
     * Called after each step taken by scrollLayoutBy, during drags and flings alike, with the new
     * scrollY and the current range.
     */
    public interface OnScrollListener {
        void onScroll(PinnedHeaderLayout layout, int currentScrollY, int range);
    }

    /**
     * Works with FLING_TIME_DIFF: a velocity in px/s divided by 100 is the distance covered in 10
     * ms, so a final synthetic move of that size reproduces the velocity; for example 4000 px/s
     * becomes 40 px in 10 ms.
     */
    private static final int FLING_TIMER_DIFF_SQUARE = 100;
    private static final int FLING_TIME_DIFF = 10;
    /**
     * Milliseconds between the synthetic down and the slop-crossing move, so that this early step
     * sits far before the final step whose timing sets the velocity.
     */
    private static final int SLOP_TIME_DIFF = 3000;
    private static final int INVALID_POINTER = -1;
    /**
     * A release within this many milliseconds of a drag handoff still replays the handoff velocity
     * into the content.
     */
    private static final int MOVE_UP_MIN_TIME_THRESHOLD = 64;

    private static final WindowInsetsApplyCompat COMPAT;
    static {
        // Picked once when the class loads; only API 21 and above get working inset support.
        COMPAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                new WindowInsetsApplyCompatApi21() : new WindowInsetsApplyCompatBase();
    }

    /**
     * Insets are passed as Object so that only the API 21 implementation casts to WindowInsets.
     */
    interface WindowInsetsApplyCompat {
        void configureApplyInsets(View view);
        int getTopInset(Object inset);
        void dispatchChildInsets(View child, Object inset);
        void setFitsSystemWindows(View view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static class WindowInsetsApplyCompatApi21 implements WindowInsetsApplyCompat {

        @Override
        public void configureApplyInsets(View view) {
            // The listener stores the insets on the layout for the next measure pass and returns a
            // copy with the system window insets consumed.
            view.setOnApplyWindowInsetsListener(  new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                        ((PinnedHeaderLayout) view).setChildInsets(insets);
                        return insets.consumeSystemWindowInsets();
                    }
                });
        }

        @Override
        public int getTopInset(Object inset) {
            // Before the first insets arrive the stored value is null, which counts as a top inset
            // of 0.
            if (inset != null) {
                WindowInsets windowInsets = (WindowInsets)inset;
                return windowInsets.getSystemWindowInsetTop();
            }
            return 0;
        }

        @Override
        public void dispatchChildInsets(View child, Object inset) {
            child.dispatchApplyWindowInsets((WindowInsets) inset);
        }

        @Override
        public void setFitsSystemWindows(View view) {
            view.setFitsSystemWindows(true);
        }
    }

    /**
     * Does nothing and reports a top inset of 0, so the range is just header height minus pinned
     * height.
     */
    static class WindowInsetsApplyCompatBase implements WindowInsetsApplyCompat {
        @Override
        public void configureApplyInsets(View view) {
        }

        @Override
        public int getTopInset(Object inset) {
            return 0;
        }

        @Override
        public void dispatchChildInsets(View child, Object inset) {
        }

        @Override
        public void setFitsSystemWindows(View view) {
        }
    }

    /**
     * Fling velocity bounds and touch slop, all read from ViewConfiguration in init.
     */
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private int mTouchSlop;

    /**
     * Set by setupView; the pinned view is searched by id anywhere below this layout and may be
     * null.
     */
    private View mContent;
    private View mPinned;
    private View mHeader;

    /**
     * True while onLayout positions the children; requestLayout drops calls made in that window.
     */
    private boolean mInLayout;

    /**
     * Y of the last processed touch in this view's coordinates; it is also overwritten before each
     * synthetic event so that onInterceptTouchEvent sees no movement.
     */
    private int mLastMotionY;
    private int mActivePointerId = INVALID_POINTER;
    private boolean mIsBeingDragged;
    private VelocityTracker mVelocityTracker;
    /**
     * Header height minus pinned height minus top inset, recomputed on every measure pass.
     */
    private int mMaxSpace2Scroll;
    private OverScroller mScroller;
    /**
     * From the waitContent attribute: when true, a downward drag over the content scrolls the
     * layout only once the content is at its top.
     */
    private boolean mWaitForContentScroll2Top;

    private OnScrollListener mOnScrollListener;
    /**
     * Insets last delivered by the API 21 listener; null until then.
     */
    private Object mLastInsets;

    /**
     * +1 when the finger moves down (positive y velocity), -1 when it moves up, which matches the
     * direction argument of canScroll.
     */
    private int mVelocityDirection = 1;
    // velocity of the last intercepted move
    private int mInterceptedMoveVelocity;
    // last up motion x and y
    private int mUpMotionX;
    private int mUpMotionY;
    // time of the last intercepted move velocity computation
    private long mLastInterceptedMoveTime;
    // last scroll y before compute move velocity
    private int mScrollYBeforeFling;
    // pinned view id ,default 0
    private int mPinnedId = 0;

    private boolean mDisableScroll = false;

    public PinnedHeaderLayout(Context context) {
        this(context, null);
    }

    public PinnedHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void disableScroll() {
        mDisableScroll = true;
    }

    public void enableScroll() {
        mDisableScroll = false;
    }

    /**
     * Each of these overloads throws once two children exist, so the child count cannot grow past
     * two through them.
     */
    @Override
    public void addView(View child) {
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("PinnedHeaderLayout can host only 2 direct children");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("PinnedHeaderLayout can host only 2 direct children");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("PinnedHeaderLayout can host only 2 direct children");
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("PinnedHeaderLayout can host only 2 direct children");
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 1) {
            throw new IllegalArgumentException("PinnedHeaderLayout can host only 2 direct children");
        }
        super.addView(child, index, params);
    }

    /**
     * direction is finger displacement, positive meaning down. It returns false only when the
     * layout already sits at the end that movement pushes toward: fully collapsed while moving up,
     * or fully expanded while moving down. A zero direction is always allowed.
     */
    private boolean canScroll(int direction) {
        final int scrollY = getScrollY();
        return !(scrollY == mMaxSpace2Scroll && direction < 0 || scrollY == 0 && direction > 0);
    }

    /**
     * With waitContent, downward movement over the content is allowed only if nothing under the
     * point can still scroll toward its top. The touch point is moved into content coordinates by
     * adding this layout's scrollY and subtracting the content's origin.
     */
    private boolean canScroll(int direction, float originX, float originY) {
        if (mWaitForContentScroll2Top && direction > 0) {
            final int x = (int) originX;
            final int y = (int) originY;
            if (inContent(x, y)) {
                return !canScroll(mContent, true, direction, x - mContent.getLeft(),
                        y + getScrollY() - mContent.getTop());
            }
        }
        return canScroll(direction);
    }

    /**
     * Called when a drag reaches a limit and is handed over. It stores the time, direction, speed
     * (px/s, capped at the maximum fling velocity) and current scroll, for a replayed fling if the
     * finger lifts soon.
     */
    private void computeLastInterceptedMovement() {
        mLastInterceptedMoveTime = SystemClock.uptimeMillis();
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        final int initialVelocity = (int) mVelocityTracker.getYVelocity(mActivePointerId);
        mVelocityDirection = initialVelocity > 0 ? 1 : -1;
        mInterceptedMoveVelocity = Math.abs(initialVelocity);
        mScrollYBeforeFling = getScrollY();
    }

    private void endDrag() {
        mIsBeingDragged = false;
        recycleVelocityTracker();
    }

    /**
     * Together with the next method, gives a point 3 px inside the content's visible top-left
     * corner. This is the fallback target when the saved release point is no longer over the
     * content.
     */
    private int generateAxisXInContent() {
        return mContent.getLeft() + 3;
    }

    private int generateAxisYInContent() {
        return mContent.getTop() - getScrollY() + 3;
    }

    private boolean inChild(int x, int y) {
        return inHeader(x, y)  || inContent(x, y);
    }

    /**
     * Child bounds are in layout coordinates, so the scroll offset is subtracted to compare them
     * with touch coordinates. For example, with scrollY 200 a content top of 600 appears at 400.
     * Only the vertical offset is applied because this class scrolls only on Y.
     */
    private boolean inContent(int x, int y) {
        if (mContent == null) {
            return false;
        }

        final int translateY = getScrollY();
        final View view = mContent;

        return y >= (view.getTop() - translateY)
                && y < (view.getBottom() - translateY)
                && x >= view.getLeft() && x < view.getRight();
    }

    private boolean inHeader(int x, int y) {
        if (mHeader == null) {
            return false;
        }

        final int translateY = getScrollY();
        final View header = mHeader;

        return y >= (header.getTop() - translateY)
                && y < (header.getBottom() - translateY)
                && x >= header.getLeft() && x < header.getRight();
    }

    private void init(AttributeSet attrs) {
        mScroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());

        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PinnedHeaderLayout);
        mPinnedId = a.getResourceId(R.styleable.PinnedHeaderLayout_pinnedView, 0);
        mWaitForContentScroll2Top = a.getBoolean(R.styleable.PinnedHeaderLayout_waitContent, false);
        a.recycle();

        if (ViewCompat.getFitsSystemWindows(this)) {
            COMPAT.configureApplyInsets(this);
        }
    }

    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns how far y lies below the header's visible bottom edge, with values at or under 0
     * meaning on or above it. Without a header it returns 1, so callers treat the point as below
     * the header.
     */
    private int offHeader(int y) {
        if (mHeader == null) {
            return 1;
        }
        return (y - mHeader.getBottom() + getScrollY());
    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over. The
     * tracker is cleared so the velocity does not mix two fingers.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * deltaY is finger displacement (positive down); the layout scrolls the opposite way, clamped
     * to [0, range]. It returns true when the layout ends at, or already sat at, the limit it
     * moved toward. Example: range 300, scrollY 250, deltaY -80 gives newY 330, which is clamped
     * to a 50 px scroll; scrollY becomes 300 and canScroll(-80) is false, so it returns true.
     */
    private boolean scrollLayoutBy(int deltaY) {
        int oldx = getScrollX();
        int oldy = getScrollY();

        if ((oldy == mMaxSpace2Scroll && deltaY < 0) || (oldy == 0 && deltaY > 0)) {
            return true;
        }

        int newY = oldy - deltaY;
        int clampedDeltaY = deltaY;
        if (newY < 0) {
            clampedDeltaY = oldy;
        } else if (newY > mMaxSpace2Scroll) {
            clampedDeltaY = -mMaxSpace2Scroll + oldy;
        }
        scrollBy(0, -clampedDeltaY);
        onScrollChanged(getScrollX(), getScrollY(), oldx, oldy);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, getScrollY(), getScrollRange());
        }

        return !canScroll(deltaY);
    }

    /**
     * Only stores the insets; the next onMeasure applies them to the header and subtracts the top
     * inset from the range.
     */
    private void setChildInsets(Object insets) {
        mLastInsets = insets;
        requestLayout();
    }

    private void setupView() {
        // With fewer than two children the previous references are kept.
        if (getChildCount() < 2) {
            return;
        }

        mPinned = findViewById(mPinnedId);
        mHeader = getChildAt(0);
        mContent = getChildAt(1);
    }

    /**
     * Replays a fling into the content as a synthetic down, a move just past the slop, a final
     * move sized to the velocity, and an up at the same instant as that final move.
     */
    private void simulateTouchFling(int flingVelocity) {
        int endX = mUpMotionX;
        // Shifts the saved release point by how far the layout scrolled since the baseline in
        // mScrollYBeforeFling.
        int endY = mUpMotionY + (mScrollYBeforeFling - getScrollY());
        if (!inContent(endX, endY)) {
            endX = generateAxisXInContent();
            endY = generateAxisYInContent();
        }

        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, endX, endY, 0);
        // Setting mLastMotionY to each event's Y before dispatching makes onInterceptTouchEvent
        // measure no movement, so the layout does not take the synthetic gesture back.
        mLastMotionY = endY;
        dispatchTouchEvent(downEvent);
        downEvent.recycle();

        // move past the touch slop so the content starts dragging
        long eventTime = downTime + SLOP_TIME_DIFF;
        // One pixel beyond the touch slop in the fling direction, so the content treats the
        // gesture as a drag.
        endY += (mTouchSlop + 1) * mVelocityDirection;
        MotionEvent moveEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, endX, endY, 0);
        mLastMotionY = endY;
        dispatchTouchEvent(moveEvent);
        moveEvent.recycle();

        // Covers flingVelocity/100 px in FLING_TIME_DIFF ms, which matches the requested px/s
        // speed.
        endY += (flingVelocity / FLING_TIMER_DIFF_SQUARE) * mVelocityDirection;
        eventTime += FLING_TIME_DIFF;
        MotionEvent flingMoveEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, endX, endY, 0);
        mLastMotionY = endY;
        dispatchTouchEvent(flingMoveEvent);
        flingMoveEvent.recycle();

        MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, endX, endY, 0);
        dispatchTouchEvent(upEvent);
        upEvent.recycle();
    }

    /**
     * Starts a content drag from the current finger position. A synthetic down is placed touch
     * slop + 1 px behind the finger along the movement, followed by a move to the finger, so the
     * content is already past its slop.
     */
    private void simulateTouchMove(MotionEvent ev, int pointerIndex, int deltaY) {
        mContent.requestFocus();
        long downTime = SystemClock.uptimeMillis();
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        float downY = y;
        // Finger moving down: the down goes above the finger. If that point falls on or above the
        // header's visible bottom, both points shift down so the down lands 1 px below it.
        // Example: header bottom 400, scrollY 0, downY 390 gives off -10, and both points move 11
        // px, putting downY at 401.
        if (deltaY > 0) {
            downY -= (mTouchSlop + 1);
            int off = offHeader((int)downY);
            if (off <= 0) {
                downY -= off - 1;
                y -= off - 1;
            }
        } else if (deltaY < 0) {
            downY += mTouchSlop + 1;
        }
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, downY, 0);
        mLastMotionY = (int) downY;
        dispatchTouchEvent(downEvent);

        MotionEvent moveEvent = MotionEvent.obtain(downTime, downTime + 100 , MotionEvent.ACTION_MOVE, x, y, 0);
        mLastMotionY = (int) y;
        dispatchTouchEvent(moveEvent);

        downEvent.recycle();
        moveEvent.recycle();
    }

    /**
     * Hit-tests from v downward, translating the point into each child's scrolled coordinates. It
     * returns true if any visible descendant under the point, or v itself when checkV is set, can
     * scroll vertically by -dx; a positive dx therefore asks about scrolling toward the top.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Iterates from the last child, which is drawn on top, to the first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canScroll(child, true,
                                dx, x + scrollX - child.getLeft(),
                        y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        return checkV && ViewCompat.canScrollVertically(v, -dx);
    }

    @Override
    public void computeScroll() {
        // Each frame moves the layout by the scroller's change. The fling stops once
        // scrollLayoutBy reports a limit, or when the position is unchanged and no movement is
        // possible in the fling direction.
        if (mScroller.computeScrollOffset()) {
            final int oldY = getScrollY();
            final int y = mScroller.getCurrY();
            // Check if we can scroll
            boolean ended = false;
            if (oldY != y) {
                if (scrollLayoutBy(oldY - y)) {
                    ended = true;
                }
            } else {
                if (!canScroll(mVelocityDirection)) {
                    ended = true;
                }
            }
            // Stop the fling and pass the remaining velocity on to the content
            if (ended) {
                mScroller.abortAnimation();
                int velocity = (int) mScroller.getCurrVelocity();
                if (velocity != 0) {
                    simulateTouchFling(velocity);
                }
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The release is checked here rather than in onTouchEvent because the layout may not be
     * receiving the gesture after a handoff. The mLastInterceptedMoveTime timestamp comes from
     * computeLastInterceptedMovement.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final boolean handled = super.dispatchTouchEvent(ev);
        // save last up event and velocity
        // some event may be intercepted,so we need to listen
        // move event and save up event and compute velocity ourselves
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            long duration = SystemClock.uptimeMillis() - mLastInterceptedMoveTime;
            // Resetting to 0 makes later releases, including synthetic ones, measure a duration
            // far above the threshold, so one handoff triggers at most one replay.
            mLastInterceptedMoveTime = 0;
            if (duration < MOVE_UP_MIN_TIME_THRESHOLD) {
                mUpMotionX = (int) ev.getX();
                mUpMotionY = (int) ev.getY();
                // Posted so the synthetic events are not dispatched inside the current dispatch.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        simulateTouchFling(mInterceptedMoveVelocity);
                    }
                });
            }
        }

        return handled;
    }

    /**
     * The maximum Y is the view height, not the range; the range limit is enforced in
     * computeScroll through scrollLayoutBy.
     */
    public void fling(int velocityY) {
        if (getChildCount() > 1) {
            mScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, getHeight());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getScrollRange() {
        return mMaxSpace2Scroll;
    }

    public boolean isDisableScroll() {
        return mDisableScroll;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupView();
    }

    /**
     * When scrolling is disabled, nothing is intercepted and any ongoing drag is dropped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDisableScroll()) {
            endDrag();
            return false;
        }
        final int action = ev.getAction();

        // Check if the user is dragging
        if (action == MotionEvent.ACTION_MOVE
                && !canScroll((int)(ev.getY() - mLastMotionY),
                        ev.getX(), ev.getY())) {
            endDrag();
            return false;
        }

        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int y = (int) ev.getY();
                // A down outside both children leaves the layout idle for the gesture.
                if (!inChild((int) ev.getX(), y)) {
                    endDrag();
                    break;
                }

                // Remember where the motion event started
                mLastMotionY = y;
                mActivePointerId = ev.getPointerId(0);

                initOrResetVelocityTracker();
                mVelocityTracker.addMovement(ev);

                // A down during a running fling is taken over immediately, so the finger catches
                // the scroll.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - mLastMotionY);

                // Intercepts slightly before the full touch slop, ahead of a child that waits for
                // the whole slop.
                if (yDiff > mTouchSlop - 3) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                    initVelocityTrackerIfNotExists();
                    mVelocityTracker.addMovement(ev);
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                recycleVelocityTracker();

                // springBack returns true only if the scroll lies outside [0, range], in which
                // case an animation brings it back.
                if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        return mIsBeingDragged;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            return;
        }
        mInLayout = true;

        int offset = 0;
        final View header = mHeader;
        int width = header.getMeasuredWidth();
        int height = header.getMeasuredHeight();

        header.layout(0, offset, width, height + offset);

        offset = height + ((FrameLayout.LayoutParams)mContent.getLayoutParams()).topMargin;
        final View child = mContent;
        width = child.getMeasuredWidth();
        height = child.getMeasuredHeight();

        child.layout(0, offset, width, height + offset);

        mInLayout = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setupView();

        final boolean applyInsets = mLastInsets != null && ViewCompat.getFitsSystemWindows(this);

        if (applyInsets) {
            // we simply let the child view inset as they see fit
            COMPAT.setFitsSystemWindows(mHeader);
            COMPAT.dispatchChildInsets(mHeader, mLastInsets);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int pinnedHeight = 0;
        if (mPinned != null && mPinned.getVisibility() != GONE) {
            pinnedHeight = mPinned.getMeasuredHeight();
        }

        final int topInset = COMPAT.getTopInset(mLastInsets);
        // Example: header 600, pinned 100, inset 50 gives a range of 450, so when collapsed the
        // header's bottom edge sits at 150.
        mMaxSpace2Scroll = (mHeader.getMeasuredHeight() - pinnedHeight) - topInset;

        if (mContent.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Example: layout height 1000 with the above gives the content an exact 850 px,
            // spanning 150 to 1000 when collapsed.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - pinnedHeight - topInset, MeasureSpec.EXACTLY);
            int childWidthSpec = widthMeasureSpec;
            mContent.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDisableScroll()) {
            return false;
        }
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            int childCount = getChildCount();

            if (childCount == 0) {
                return false;
            }

            // As in onInterceptTouchEvent, a down during a fling stops it and begins a drag at
            // once.
            mIsBeingDragged = !mScroller.isFinished();

            if (mIsBeingDragged) {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }

            if (!(mScroller.isFinished())) {
                mScroller.abortAnimation();
            }

            // Remember where the motion event started
            mLastMotionY = (int) event.getY();
            mActivePointerId = event.getPointerId(0);
            break;
        }

        case MotionEvent.ACTION_MOVE:
            final int activePointerIndex = event.findPointerIndex(mActivePointerId);
            if (activePointerIndex == -1) {
                break;
            }

            final int y = (int) event.getY(activePointerIndex);
            int deltaY = mLastMotionY - y;
            // On crossing the slop, the slop is subtracted so the content does not jump. Example:
            // slop 16 and 20 px up gives a first step of 4 px.
            if (!mIsBeingDragged && Math.abs(deltaY) > mTouchSlop) {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mIsBeingDragged = true;
                if (deltaY > 0) {
                    deltaY -= mTouchSlop;
                } else {
                    deltaY += mTouchSlop;
                }
            }
            if (mIsBeingDragged) {
                // Scroll to follow the motion event
                mLastMotionY = y;

                // The limit was reached, so the speed is recorded, the drag ends and the finger is
                // handed to the content.
                if (scrollLayoutBy(-deltaY)) {
                    computeLastInterceptedMovement();
                    endDrag();
                    // With no active pointer, the synthetic move falls through in
                    // onInterceptTouchEvent instead of restarting a drag.
                    mActivePointerId = INVALID_POINTER;
                    if (inContent((int) event.getX(activePointerIndex), (int) event.getY(activePointerIndex))) {
                        simulateTouchMove(event, activePointerIndex, -deltaY);
                    }
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mIsBeingDragged) {

                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

                // A fast release flings, with the up point and scroll saved for a later replay
                // into the content; a slow one only springs back into range.
                if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                    mScrollYBeforeFling = getScrollY();
                    mVelocityDirection = initialVelocity > 0 ? 1 : -1;
                    int activePointerIndex2 = event.findPointerIndex(mActivePointerId);
                    if (activePointerIndex2 != -1) {
                        mUpMotionX = (int) event.getX(activePointerIndex2);
                        mUpMotionY = (int) event.getY(activePointerIndex2);
                    }
                    // The sign flips because a finger moving down (positive velocity) must lower
                    // scrollY.
                    fling(-initialVelocity);
                    mActivePointerId = INVALID_POINTER;
                    endDrag();
                } else if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this);
                    mActivePointerId = INVALID_POINTER;
                    endDrag();
                } else {
                    mActivePointerId = INVALID_POINTER;
                    endDrag();
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged && getChildCount() > 0) {
                if (mScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this);
                    mActivePointerId = INVALID_POINTER;
                    endDrag();
                } else {
                    mActivePointerId = INVALID_POINTER;
                    endDrag();
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN: {
            final int index = event.getActionIndex();
            mLastMotionY = (int) event.getY(index);
            mActivePointerId = event.getPointerId(index);
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            onSecondaryPointerUp(event);
            // Re-reads Y for the pointer that is now active, so the next move does not jump.
            mLastMotionY = (int) event.getY(event.findPointerIndex(mActivePointerId));
            break;
        }
        // Returning true keeps the rest of the gesture coming here, except when disabled or when a
        // down arrives with no children.
        return true;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }
}
