/*
 * A vertical two-pane container that places its first child above its second and lets the user
 * move the split by dragging a handle view, or moves it with animations. The shared field
 * mTopHeight holds the split: touch handling and animators change it through splitBy, which calls
 * requestLayout, and then onMeasure and onLayout size and place both panes from it. The registered
 * listener is told when a drag ends or a mAnimListener animation finishes. animateFromTo also
 * reports to a per-call callback. The handle id attribute and at least two children are checked
 * once inflation ends.
 */
package com.pelmetor.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/*
Note: split TOP COMPONENT AND BOTTOM COMPONENT.
 */
public class SplitLayout extends ViewGroup {

    /**
     * Value of mActivePointerId while no pointer is tracked; set when a drag ends.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Duration in milliseconds of the maximize, minimize and restore animations.
     */
    private static final int ANIM_DURATION = 200;

    /**
     * Resource id from the handle attribute; 0 means unset and makes setupViews throw.
     */
    private int mHandleId;
    private View mHandle;
    private View mTop;
    private View mBottom;

    /**
     * Reused by getHandleRect so each touch does not allocate a new Rect.
     */
    private Rect mHandleRect;
    private int mTouchSlop;
    /**
     * Pointer id, not index; it is turned into an index with findPointerIndex for each event
     * because indexes shift as fingers go up and down.
     */
    private int mActivePointerId;
    /**
     * Y of the last handled event in this layout's coordinates; drag deltas are measured from it.
     */
    private int mLastMotionY;
    private boolean mIsBeingDragged;
    /**
     * Share of the measured height given to the top pane when no height has been set yet.
     */
    private float mRatio;
    // Top("TOP COMPONENT") height
    private int mTopHeight;
    /**
     * Set by each ACTION_DOWN in onInterceptTouchEvent; moves from gestures that began off the
     * handle are never intercepted.
     */
    private boolean mTouchDownInHandle;
    /**
     * Most recent animator, kept so a new drag or animation can cancel it first.
     */
    private Animator mAnim;
    /**
     * Animation asked for before this layout had a height; onLayout posts it and clears it.
     */
    private Runnable mPendingAnimation;
    private Drawable mSplitDrawable;
    private OnResizedListener mResizedListener;
    // Top height to restore after the bottom is maximized or minimized.
    private int mLastTopHeight;

    /**
     * One shared instance whose callback each animateFromTo call replaces.
     */
    private AnimateCallback mAnimateCallback = new AnimateCallback();

    public SplitLayout(Context context) {
        this(context, null);
    }

    public SplitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(21)
    public SplitLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private boolean mIsFirstLayout = true;

    /**
     * Turns each frame's absolute height into a delta from the current top height and applies it
     * without clamping or cancelling, so the running animator does not cancel itself and can reach
     * heights a drag cannot, such as the full height.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final int height = (int) animation.getAnimatedValue();
            final int delta = height - topHeight();
            splitBy(delta, false);
        }
    };

    /**
     * Attached to every animation started here, so the layout-wide listener hears about each
     * finished one.
     */
    private Animator.AnimatorListener mAnimListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onResized();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Added only by animateFromTo, so the callback passed there is told when that animation ends.
     */
    private class AnimateCallback implements Animator.AnimatorListener {

        private OnResizedListener callback;

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Puts back the top height saved by animateFromTo; no layout is requested here, so the
            // panes keep their animated sizes until the next pass.
            mTopHeight = mLastTopHeight;
            if (callback != null) {
                callback.onResized(SplitLayout.this);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        void setCallback(OnResizedListener callback) {
            this.callback = callback;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SplitLayout);
        // The attribute gives the bottom's share, so the top keeps the rest: with the default
        // 0.382 and a measured height of 1000 px, the top gets 618 px.
        mRatio = 1.0f - array.getFloat(R.styleable.SplitLayout_ratio, 0.382f);
        mHandleId = array.getResourceId(R.styleable.SplitLayout_handle, 0);
        mSplitDrawable = array.getDrawable(R.styleable.SplitLayout_splitDrawable);
        array.recycle();
        // Minimum movement before a touch counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns the handle's bounds in this layout's coordinates, the same space as MotionEvent x
     * and y here, by adding up each ancestor's left and top until this layout is reached. The Rect
     * is reused, so callers must not keep it.
     */
    private Rect getHandleRect() {
        if (mHandleRect == null) {
            mHandleRect = new Rect();
        }
        final View handle = mHandle;
        int x = handle.getLeft();
        int y = handle.getTop();
        View v = handle;
        while (true) {
            ViewParent parent = v.getParent();
            if (parent == null || !(parent instanceof View) || parent == this) {
                break;
            }
            v = (View) parent;
            x += v.getLeft();
            y += v.getTop();
        }
        Rect rect = mHandleRect;
        rect.left = x;
        rect.top = y;
        // Measured size is used, so the rect follows the last measure pass.
        rect.right = x + handle.getMeasuredWidth();
        rect.bottom = y + handle.getMeasuredHeight();
        return rect;
    }

    private void onResized() {
        if (mResizedListener != null) {
            mResizedListener.onResized(this);
        }
    }

    /**
     * When the tracked finger lifts, tracking moves to another finger and its Y becomes the new
     * reference so the split does not jump.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex =
                (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // Index 0 lifting hands over to index 1; any other index hands over to 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * The first two children become top and bottom; the handle is looked up by id anywhere below
     * this layout, so it can sit inside a pane.
     */
    private void setupViews() {
        if (getChildCount() < 2) {
            throw new IllegalStateException("Give 2 views");
        }
        if (mHandleId == 0) {
            throw new IllegalStateException("Handle id not specified");
        }
        mTop = getChildAt(0);
        mBottom = getChildAt(1);
        mHandle = findViewById(mHandleId);
    }

    private void splitBy(int delta) {
        splitBy(delta, true);
    }

    /**
     * With normalize, a running animation is cancelled and the result clamped so the handle stays
     * visible: for height 1000 and handle 48, top stays in 48..952. Animation frames pass false.
     */
    private void splitBy(int delta, boolean normalize) {
        int top = topHeight() + delta;
        if (normalize) {
            cancelPreviousAnim();
            final int max = mHandle.getMeasuredHeight();
            final int min = getHeight() - max;
            if (top < max) {
                top = max;
            } else if (top > min) {
                top = min;
            }
        }
        mTopHeight = top;
        // The next measure and layout pass reads mTopHeight.
        requestLayout();
    }

    /**
     * Zero means not set yet, so the height comes from mRatio; before measurement
     * getMeasuredHeight is 0, the result stays 0 and is computed again later.
     */
    private int topHeight() {
        if (mTopHeight == 0) {
            mTopHeight = (int) (mRatio * getMeasuredHeight());
        }
        return mTopHeight;
    }

    private boolean touchHandle(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        return getHandleRect().contains(x, y);
    }

    private void cancelPreviousAnim() {
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.cancel();
        }
    }

    /**
     * Slides the split from the full height down to the current top height. If nothing is measured
     * yet, the work is stored and started by onLayout.
     */
    public void animateToTarget(final int duration, final OnResizedListener callback) {
        if (getMeasuredHeight() == 0) {
            mPendingAnimation = new Runnable() {

                @Override
                public void run() {
                    // Runs after the first layout, when the measured height is known.
                    animateFromTo(getMeasuredHeight(), topHeight(), duration, callback);
                }
            };
        } else {
            animateFromTo(getMeasuredHeight(), topHeight(), duration, callback);
        }
    }

    private void animateFromTo(int from, int to, int duration, OnResizedListener callback) {
        cancelPreviousAnim();
        mAnimateCallback.setCallback(callback);
        // Saved so AnimateCallback can put this height back once the animation ends.
        mLastTopHeight = topHeight();
        ValueAnimator anim = ValueAnimator.ofInt(from, to).setDuration(duration);
        anim.addUpdateListener(mAnimUpdateListener);
        anim.addListener(mAnimListener);
        anim.addListener(mAnimateCallback);
        anim.start();
        mAnim = anim;
    }

    /**
     * The callback runs when the animation ends, after mTopHeight has been set back to the height
     * saved at the start.
     */
    public void animateToHide(int duration, OnResizedListener callback) {
        // The top grows to the full height, the bottom shrinks to 0.
        animateFromTo(topHeight(), getMeasuredHeight(), duration, callback);
    }

    /**
     * Draws the split drawable after the children so it lies over them: full width, its own
     * intrinsic height, ending at the bottom pane's top edge.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSplitDrawable == null) {
            return;
        }
        final View bottom = mBottom;
        final int top = bottom.getTop() - mSplitDrawable.getIntrinsicHeight();
        mSplitDrawable.setBounds(0, top, getWidth(), bottom.getTop());
        mSplitDrawable.draw(canvas);
    }

    /**
     * True when the top pane is at or below handle height, the lowest height splitBy allows.
     */
    public boolean isBottomMaximized() {
        return topHeight() <= mHandle.getMeasuredHeight();
    }

    public boolean isBottomMinimized() {
        return topHeight() >= getMeasuredHeight() - mHandle.getMeasuredHeight();
    }

    /**
     * Animates the top down to handle height.
     */
    public void maximizeBottom() {
        if (isBottomMaximized()) {
            return;
        }
        // The saved height is not replaced while minimized, so resizeToOriginal goes back to the
        // split from before the minimize, not the minimized one.
        if (!isBottomMinimized()) {
            mLastTopHeight = topHeight();
        }
        cancelPreviousAnim();
        final int to = mHandle.getMeasuredHeight();
        ValueAnimator anim = ValueAnimator.ofInt(topHeight(), to).setDuration(ANIM_DURATION);
        anim.addUpdateListener(mAnimUpdateListener);
        anim.addListener(mAnimListener);
        anim.start();
        mAnim = anim;
    }

    /**
     * Toggles between the maximized bottom and the height saved by the last maximize or minimize.
     */
    public void maximizeOrResizeToOriginal() {
        if (isBottomMaximized()) {
            resizeToOriginal();
        } else {
            maximizeBottom();
        }
    }

    /**
     * Animates the top up to full height minus the handle, 952 for 1000 and 48, which leaves only
     * the handle's height of room for the bottom.
     */
    public void minimizeBottom() {
        if (isBottomMinimized()) {
            return;
        }
        // The same reasoning as in maximizeBottom keeps the pre-maximize height when going from
        // maximized to minimized.
        if (!isBottomMaximized()) {
            mLastTopHeight = topHeight();
        }
        cancelPreviousAnim();
        final int to = getMeasuredHeight() - mHandle.getMeasuredHeight();
        ValueAnimator anim = ValueAnimator.ofInt(topHeight(), to).setDuration(ANIM_DURATION);
        anim.addUpdateListener(mAnimUpdateListener);
        anim.addListener(mAnimListener);
        anim.start();
        mAnim = anim;
    }

    public void minimizeOrResizeToOriginal() {
        if (isBottomMinimized()) {
            resizeToOriginal();
        } else {
            minimizeBottom();
        }
    }

    /**
     * Children exist only once inflation is done, so they are resolved here; this throws if there
     * are fewer than two or no handle id.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        final int action = ev.getAction();

        // Once a drag has started, every move is taken at once without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // Moves from a gesture that did not start on the handle go to the children.
                if (!mTouchDownInHandle) {
                    return false;
                }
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
                // Movement past the slop starts a drag, and the parent is told not to take the
                // gesture away.
                if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }

            // A down off the handle is left to the children; a down on it records the start point
            // and pointer.
            case MotionEvent.ACTION_DOWN: {
                final boolean on = touchHandle(ev);
                mTouchDownInHandle = on;
                if (!on) {
                    return false;
                }
                mLastMotionY = (int) ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                // The listener is told on every up or cancel seen here, dragged or not.
                onResized();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        // True only once a drag has begun; the children then get a cancel and later events go to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Before a deferred animation starts, the top fills the whole height and the bottom is not
        // placed; the animation is posted so it runs after this pass.
        if (mPendingAnimation != null) {
            mTop.layout(0, 0, mTop.getMeasuredWidth(), getMeasuredHeight());
            post(mPendingAnimation);
            mPendingAnimation = null;
            return;
        }
        final int top = topHeight();
        mTop.layout(0, 0, mTop.getMeasuredWidth(), top);
        // The bottom runs from the split to the layout's own bottom edge.
        mBottom.layout(0, top, mBottom.getMeasuredWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();

        // The top height is taken from the ratio the first time it is needed.
        final int top = topHeight();
        // Both panes get exact heights: the top gets the split and the bottom gets the rest, so
        // together they fill the height.
        measureChild(mTop, widthMeasureSpec, MeasureSpec.makeMeasureSpec(top, MeasureSpec.EXACTLY));
        measureChild(mBottom, widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height - top, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (getChildCount() < 2) {
                    return false;
                }
                if (!touchHandle(ev)) {
                    return false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mLastMotionY = (int) ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int y = (int) ev.getY(pointerIndex);
                int deltaY = y - mLastMotionY;
                // On the first move past the slop, the slop is taken off the delta so the split
                // does not jump: last Y 100, slop 8, new Y 120 gives 20 - 8 = 12 px.
                if (!mIsBeingDragged && Math.abs(deltaY) > mTouchSlop) {
                    ViewParent parent = getParent();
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
                    mLastMotionY = y;
                    // Resize to follow the motion event
                    splitBy(deltaY);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                }
                // The listener is told on every up, whether or not the split moved.
                onResized();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                }
                break;

            // A new finger takes over tracking.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                mLastMotionY = (int) ev.getY(index);
                mActivePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // Reads Y again from whichever finger is tracked now.
                mLastMotionY = (int) ev.getY(ev.findPointerIndex(mActivePointerId));
                break;
        }
        // Every event except a down off the handle or with too few children is consumed here.
        return true;
    }

    /**
     * Animates back to the height saved by the last maximize, minimize or animateFromTo.
     */
    public void resizeToOriginal() {
        cancelPreviousAnim();
        ValueAnimator anim = ValueAnimator
                .ofInt(topHeight(), mLastTopHeight).setDuration(ANIM_DURATION);
        anim.addUpdateListener(mAnimUpdateListener);
        anim.addListener(mAnimListener);
        anim.start();
        mAnim = anim;
    }

    public void setOnResizedListener(OnResizedListener listener) {
        mResizedListener = listener;
    }

    /**
     * Called with this layout after a drag, an up, a cancel seen while intercepting, or a finished
     * animation.
     */
    public static interface OnResizedListener {

        public void onResized(SplitLayout v);
    }
}
