/*
 * Shows an endless, wrapping carousel of pages, each one view-width wide, by recycling three child
 * views that a FlipAdapter creates and binds. Touch drags and an optional timer both move the
 * content through scrollX. Timed moves and settling after a drag run on a Scroller whose frames
 * computeScroll applies. checkAndSwap watches the middle page's offset. Once that page has slid a
 * whole page plus gap away, it moves the far child to the opposite end, rebinds it and requests a
 * layout. mCurrPos, mPages and the child order are kept in step by checkAndSwap and setAdapter,
 * and any touch suspends the timer until the gesture ends.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CycleViewFlipper extends ViewGroup {
    private static final int INVALID_POINTER = -1;

    private int mAnimDuration;
    private int mSwapInterval;
    private int mGap;
    private FlipAdapter mAdapter;
    private OnPageSwapListener mPageSwapListener;

    /**
     * The three recycled page views in child order: index 0 shows the previous position, 1 the
     * current and 2 the next. It is null when the adapter has fewer than two items, so callers
     * guard on it or on canScroll.
     */
    private View[] mPages;
    private boolean mAutoSwap;
    /**
     * Set while a touch gesture is in progress so that computeScroll does not re-post the timer;
     * endDrag and startSwap clear it.
     */
    private boolean mIgnoreAutoSwap = false;
    /**
     * Becomes true on the first window-visibility callback and is never reset; startSwap posts the
     * timer only after that.
     */
    private boolean mAttachedToWindow = false;

    /**
     * Timer task posted with an mSwapInterval delay. Each run animates one page forward, and
     * computeScroll re-posts it when the animation ends, so the carousel keeps advancing.
     */
    private Runnable mSwapper = new Runnable() {
        @Override
        public void run() {
            swapToNext();
        }
    };
    /**
     * Adapter position of the middle page, kept wrapped into 0..count-1.
     */
    private int mCurrPos = 0;
    private Scroller mScroller;
    /**
     * Quintic ease-out, (t-1)^5 + 1. For t = 0.5 it gives 1 - 0.03125 = 0.96875, so nearly all the
     * distance is covered in the first half of mAnimDuration.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private boolean mIsBeingDragged = false;
    /**
     * Last non-zero drag direction: -1 when the finger moved left (toward the next page), 1 when
     * it moved right, 0 when none was recorded; endDrag uses it to pick the settle target.
     */
    private int mLastMotionDir;

    private int mActivePointerId;
    private int mTouchSlop;
    private int mLastMotionX;

    public CycleViewFlipper(Context context) {
        this(context, null);
    }

    public CycleViewFlipper(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CycleViewFlipperStyle);
    }

    public CycleViewFlipper(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CycleViewFlipper(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    /**
     * Paging needs an adapter with at least two items; single-item and empty adapters leave mPages
     * null.
     */
    private boolean canScroll() {
        return mAdapter != null && mAdapter.getCount() > 1;
    }

    private void checkAndSwap() {
        if (!(canScroll() && null != mPages)) {
            return;
        }

        boolean hasSwapped = false;
        boolean l = false;
        View v = null;
        int measureWidth = getWidth();
        int left = getCurrentChildLeft();
        int gap = mGap;
        // The middle page has slid a full page plus gap to the left, so the next page fills the
        // view: advance the position with wrap and move the left-most child to the end. E.g. width
        // 1000, gap 20 triggers at left <= -1020.
        if (left <= -measureWidth - gap) {
            v = mPages[0];
            mCurrPos += 1;
            if (mCurrPos == mAdapter.getCount()) {
                mCurrPos = 0;
            }
            hasSwapped = true;
            l = true;
        } else if ((left >= getWidth() + gap)) {
            v = mPages[mPages.length - 1];
            mCurrPos -= 1;
            if (mCurrPos == -1) {
                mCurrPos = mAdapter.getCount() - 1;
            }
            hasSwapped = true;
        }

        if (!hasSwapped) {
            return;
        }
        // Detach and reattach keep the same view instance; index -1 appends it as the new right
        // page, and 0 puts it in front as the new left page.
        detachViewFromParent(v);
        attachViewToParent(v, l ? -1 : 0, v.getLayoutParams());
        // The moved view is now a neighbour of the new middle page, so it is rebound to mCurrPos -
        // 1 when first and mCurrPos + 1 when last, wrapped. E.g. count 5, mCurrPos 4: the appended
        // view gets 5, wrapped to 0.
        int p = mCurrPos;
        if (indexOfChild(v) == 0) {
            p--;
        } else {
            p++;
        }
        if (p < 0) {
            p = mAdapter.getCount() - 1;
        } else if (p >= mAdapter.getCount()) {
            p = 0;
        }
        mAdapter.update(v, p);

        // The layout pass puts the new middle child back at scrollX; mPages is refreshed from the
        // new child order so that index 1 stays the current page.
        requestLayout();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            mPages[i] = getChildAt(i);
        }

        if (null != mPageSwapListener) {
            mPageSwapListener.onPageSelected(mCurrPos);
        }
    }

    /**
     * Clears pointer and drag state, re-enables auto swap, then animates to a neighbouring page. A
     * release with no recorded direction and zero offset leaves everything where it is.
     */
    private void endDrag() {
        int direction = mLastMotionDir;
        int scrollX = getCurrentChildLeft();
        mActivePointerId = INVALID_POINTER;
        mIsBeingDragged = false;
        mIgnoreAutoSwap = false;

        mLastMotionDir = 0;

        if (direction == 0 && scrollX == 0) {
            return;
        }

        int measureWidth = getWidth();
        // Without a recorded direction the offset decides, using right = width - left. A page slid
        // right by at least half a width goes to the previous page; anything else goes to the
        // next. E.g. width 1000, left 600: right 400 <= 500, so direction 1.
        if (direction == 0) {
            // choose
            int right = measureWidth - scrollX;
            if (right <= measureWidth / 2) {
                direction = 1;
            } else {
                direction = -1;
            }
        }
        // The target is the middle-page offset at which checkAndSwap fires. The visible offset
        // falls as scrollX grows, so the delta is left - target; e.g. width 1000, gap 0, left
        // -300, direction -1 gives target -1000 and dx 700.
        int target = direction > 0 ? measureWidth + mGap : -measureWidth - mGap;
        mScroller.startScroll(getScrollX(), getScrollY(), scrollX - target, 0, mAnimDuration);
        invalidate();
    }

    /**
     * Visible offset of the middle page: its laid-out left minus the current scroll. It is 0 right
     * after layout and shifts as scrollX moves.
     */
    private int getCurrentChildLeft() {
        return mPages[1].getLeft() - getScrollX();
    }

    /**
     * Reads gap, duration, interval and auto swap from attributes and style, falling back to 0 px,
     * 400 ms, 3000 ms and true.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CycleViewFlipper,
                defStyle, R.style.DefaultCycleViewFlipperStyle);

        mGap = a.getDimensionPixelSize(R.styleable.CycleViewFlipper_pageGap, 0);
        mAnimDuration = a.getInt(R.styleable.CycleViewFlipper_scrollDuration, 400);
        mSwapInterval = a.getInt(R.styleable.CycleViewFlipper_swapInterval, 3000);
        mAutoSwap = a.getBoolean(R.styleable.CycleViewFlipper_autoSwap, true);
        a.recycle();

        mScroller = new Scroller(getContext(), sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Only the lift of the tracked pointer matters. Tracking then moves to the other of the first
     * two pointers (index 1 if index 0 lifted, else 0), and its x becomes the new reference.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int actionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(actionIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = actionIndex == 0 ? 1 : 0;
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Runs on every intercepted touch: it stops computeScroll from re-posting the timer and
     * cancels any pending swap.
     */
    private void preventAutoSwap() {
        mIgnoreAutoSwap = true;
        removeCallbacks(mSwapper);
    }

    /**
     * Animates the middle page to -(width + gap), the same target endDrag uses for the next page,
     * so checkAndSwap advances when the scroller reaches it.
     */
    private void swapToNext() {
        int startX = getCurrentChildLeft();
        int width = getWidth();
        mScroller.startScroll(getScrollX(), getScrollY(), startX - (-width - mGap), 0, mAnimDuration);
        invalidate();
    }

    /**
     * Reports horizontal scrollability in both directions whatever the adapter size.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    /**
     * Runs during drawing: it applies the scroller's current x, requests another frame and lets
     * checkAndSwap rotate pages as the offset crosses a page.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int currX = mScroller.getCurrX();

            if (currX != oldX) {
                scrollTo(currX, getScrollY());
            }

            ViewCompat.postInvalidateOnAnimation(this);
            checkAndSwap();
        } else {
            // Once the animation ends, the timer is re-posted; removing it first keeps repeated
            // draws from stacking several pending swaps.
            if (mAutoSwap && !mIgnoreAutoSwap && canScroll()) {
                removeCallbacks(mSwapper);
                postDelayed(mSwapper, mSwapInterval);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mSwapper);
    }

    /**
     * Decides whether to take the gesture from child views. The result is true once a horizontal
     * move passes the touch slop, or when a down lands during an animation.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll()) {
            return false;
        }

        preventAutoSwap();

        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mActivePointerId = ev.getPointerId(0);

                // A down while the scroller is still moving counts as a drag straight away, so the
                // user can catch the page mid-flight.
                mIsBeingDragged = !mScroller.isFinished();
            }
            break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                final int xDiff = Math.abs(x - mLastMotionX);

                // Passing the slop claims the gesture and stops ancestors from intercepting the
                // rest of it.
                if (xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = x;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endDrag();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
        }

        return mIsBeingDragged;
    }

    /**
     * Places children in a row spaced width + gap apart, with the second child at scrollX, so the
     * current page sits in the viewport after every layout. E.g. width 1000, gap 20, scrollX 3060
     * gives lefts 2040, 3060 and 4080. A single child goes to 0, 0 with no offset.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int actualCount = getChildCount();
        int measureWidth = getWidth();
        if (actualCount == 1) {
            View v = getChildAt(0);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            return;
        }

        int left = -measureWidth - mGap + getScrollX();
        for (int i = 0; i < actualCount; i++) {
            View v = getChildAt(i);
            l = left;
            r = left + v.getMeasuredWidth();
            t = 0;
            b = t + v.getMeasuredHeight();
            v.layout(l, t, r, b);
            left += measureWidth + mGap;
        }
    }

    /**
     * The width comes from the spec; the height is the exact spec size, or otherwise the tallest
     * child's measured height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize2 = heightMode == MeasureSpec.EXACTLY ? heightSpecSize : 0;
        int count = getChildCount();
        int height = heightSpecSize2;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, v.getMeasuredHeight());
        }
        setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? heightSpecSize : height);
    }

    /**
     * While dragging, the content follows the finger, and the release is handed to endDrag. Every
     * event returns true once paging is possible, so the rest of the gesture keeps arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll()) {
            return false;
        }

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                // Stopping the scroller leaves the content where it is, so the drag continues from
                // there.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                mLastMotionX = (int) ev.getX();
                mActivePointerId = ev.getPointerId(0);
            }
            break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(
                        mActivePointerId);

                if (activePointerIndex == -1) {
                    break;
                }

                final int x = (int) ev.getX(activePointerIndex);
                int deltaX = mLastMotionX - x;

                // Taking the slop off the first claimed move avoids a jump the size of the slop;
                // e.g. slop 8 and deltaX 12 scroll by 4.
                if (!mIsBeingDragged && Math.abs(deltaX) > mTouchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mIsBeingDragged = true;
                    if (deltaX > 0) {
                        deltaX -= mTouchSlop;
                    } else {
                        deltaX += mTouchSlop;
                    }
                }
                if (mIsBeingDragged) {
                    // Scroll to follow the motion event
                    mLastMotionX = x;
                    if (deltaX != 0) {
                        // deltaX > 0 means the finger moved left, which is recorded as -1 (toward
                        // the next page).
                        mLastMotionDir = deltaX > 0 ? -1 : 1;
                    }
                    scrollBy(deltaX, 0);
                    // Checking after each scroll lets a long drag wrap through several pages.
                    checkAndSwap();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;

            // A new finger takes over tracking, and its x becomes the reference.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                mLastMotionX = (int) ev.getX(index);
                mActivePointerId = ev.getPointerId(index);
            }
            break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return true;
    }

    /**
     * Any visibility callback marks the view as attached. Becoming visible restarts the timer when
     * auto swap is on; otherwise the pending swap is dropped.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mAttachedToWindow = true;
        if (visibility == View.VISIBLE) {
            if (mAutoSwap) {
                startSwap();
            }
        } else {
            removeCallbacks(mSwapper);
        }
    }

    /**
     * Resets position, children, timer, animation and scroll, then builds pages from the adapter.
     * A one-item adapter gets a single fixed view and an empty adapter gets none; both leave
     * mPages null. The listener is told position 0.
     */
    public void setAdapter(FlipAdapter adapter) {
        if (null == adapter) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        mAdapter = adapter;
        mCurrPos = 0;
        removeAllViews();
        removeCallbacks(mSwapper);
        mScroller.abortAnimation();
        scrollTo(0, 0);

        int count = adapter.getCount();
        if (count == 0) {
            mPages = null;
        } else if (count == 1) {
            mPages = null;
            View v = adapter.getView(this);
            addView(v);
            adapter.update(getChildAt(0), 0);
        } else {
            mPages = new View[3];

            for (int i = 0; i < 3; i++) {
                View v = mAdapter.getView(this);
                mPages[i] = v;
                addView(v);
                // The three views are bound to count - 1, 0 and 1; e.g. count 5 binds 4, 0, 1.
                int p = i == 0 ? adapter.getCount() - 1 : i - 1;
                adapter.update(v, p);
            }
        }

        if (null != mPageSwapListener) {
            mPageSwapListener.onPageSelected(mCurrPos);
        }
    }

    public void setOnPageSwapListener(OnPageSwapListener l) {
        mPageSwapListener = l;
    }

    /**
     * Turns auto swap on and, once the view has had a visibility callback, posts the first swap
     * after mSwapInterval. It does nothing with fewer than two items.
     */
    public void startSwap() {
        if (!canScroll()) {
            return;
        }

        mAutoSwap = true;
        mIgnoreAutoSwap = false;
        if (mAttachedToWindow) {
            postDelayed(mSwapper, mSwapInterval);
        }
    }

    /**
     * getView creates a page (once for a single item, three times otherwise). update binds a view
     * to an adapter position and is called again each time a view is recycled.
     */
    public interface FlipAdapter {
        int getCount();

        View getView(ViewGroup parent);

        void update(View child, int newPos);
    }

    /**
     * Receives the middle page's adapter position after setAdapter and after each page change.
     */
    public interface OnPageSwapListener {
        void onPageSelected(int position);
    }
}
