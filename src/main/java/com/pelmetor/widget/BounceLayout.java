/*
 * Lets the user drag the content past its rest position along one axis, then animates it back when
 * the finger lifts. The drag is damped and capped at maxScroll pixels. onInterceptTouchEvent
 * watches each gesture and takes it over only when the first child cannot scroll further that way
 * and the motion passes the touch slop. onTouchEvent then moves the content through
 * scrollLayoutBy. On up or cancel, scrollDone starts a Scroller back to zero and computeScroll
 * steps it each frame. Both touch methods share lastMotionValue, activePointerId and
 * isBeingDragged, which follow one pointer's coordinate on the chosen axis.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public final class BounceLayout extends FrameLayout {

    /**
     * Marks that no pointer is tracked; set on up or cancel and checked before moves are handled.
     */
    private final int INVALID_POINTER = -1;

    private Scroller scroller;
    private int activePointerId;
    private int touchSlop;
    /**
     * Starts as a dp amount and is replaced in init by its pixel size, e.g. 1024 px at density
     * 2.0.
     */
    private int maxScroll = 512;
    /**
     * Last recorded coordinate of the active pointer on the active axis (x when horizontal, else
     * y), truncated to whole pixels; each move's delta is measured from it.
     */
    private int lastMotionValue;

    private boolean isBeingDragged;
    /**
     * Stays false, so vertical, when the view is built without attributes.
     */
    private boolean horizontal;

    public BounceLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BounceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Movement must exceed this many pixels before a gesture counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
        // maxScroll is given in dp and converted to pixels here
        Resources resources = context.getResources();
        maxScroll = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxScroll, resources.getDisplayMetrics());

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BounceLayout, defStyleAttr, defStyleRes);
            // With attributes present but this one absent, the default is horizontal.
            horizontal = ta.getBoolean(R.styleable.BounceLayout_horizontal, true);
            // The TypedArray goes back to the shared pool and must not be read after this.
            ta.recycle();
        }

        // Drives only the return animation; drags move the content directly with scrollTo.
        scroller = new Scroller(context);

    }

    /**
     * If the lifting pointer is the tracked one, tracking moves to another pointer and the
     * baseline is re-read from it, so the next delta does not jump by the distance between
     * fingers.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        // Pulls the index of the pointer going up out of the action bits.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // The fallback is index 1 if index 0 lifted, otherwise index 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

            lastMotionValue = (int) (horizontal ? event.getX(newPointerIndex) : event.getY(newPointerIndex));
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    // Animates the content back to its rest position.
    private void scrollDone() {
        if (horizontal) {
            // The distance is the negative of the current offset, so the animation ends at 0 using
            // the Scroller's default duration.
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        } else {
            scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        }
        // Requests a redraw, during which computeScroll reads the first animation step.
        postInvalidateOnAnimation();
    }

    // Applies a damped drag distance, clamped to maxScroll in either direction.
    private void scrollLayoutBy(int diff) {

        // The finger delta is cut to 40% and negated so the content follows the finger, then added
        // to the current offset. Example: scrollX 100 and a 50 px move right give -20 + 100 = 80.
        // Truncation drops tiny moves: 2 px gives 0.8, which becomes 0.
        diff = -(int) (diff * 0.4f) + (horizontal ? getScrollX() : getScrollY());

        // Clamps the offset to plus or minus maxScroll, e.g. -1100 becomes -1024 when maxScroll is
        // 1024.
        if (Math.abs(diff) > maxScroll) {
            diff = (diff < 0) ? -maxScroll : maxScroll;
        }

        if (horizontal) {
            scrollTo(diff, 0);
        } else {
            scrollTo(0, diff);
        }
    }

    @Override
    public void computeScroll() {
        // True while the return animation runs; each frame applies the current position on the
        // active axis and schedules the next frame, and stopping happens once it reports false.
        if (scroller.computeScrollOffset()) {
            if (horizontal) {
                scrollTo(scroller.getCurrX(), 0);
            } else {
                scrollTo(0, scroller.getCurrY());
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // With no child there is nothing to bounce, so the gesture is never taken.
        if (getChildCount() == 0) {
            return false;
        }

        // Only the first child is asked whether it can still scroll.
        View childView = getChildAt(0);
        int action = ev.getAction();

        // Once a drag has started, every further move is claimed without checking the child again.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                lastMotionValue = (int) (horizontal ? ev.getX() : ev.getY());
                activePointerId = ev.getPointerId(0);

            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Without a valid tracked pointer, the current drag state is reported unchanged.
                if (activePointerId == INVALID_POINTER) {
                    return isBeingDragged;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return isBeingDragged;
                }

                final int currentMotionValue = (int) (horizontal ? ev.getX(pointerIndex) : ev.getY(pointerIndex));

                // Let the child handle the gesture while it can still scroll itself
                if (horizontal) {
                    // The argument is positive when the finger moves toward smaller coordinates:
                    // last 300, current 280 gives 20, which asks whether the child can scroll
                    // toward its end.
                    if (childView.canScrollHorizontally(lastMotionValue - currentMotionValue)) {
                        return false;
                    }
                } else {
                    if (childView.canScrollVertically(lastMotionValue - currentMotionValue)) {
                        return false;
                    }
                }

                // Past the slop, the drag starts; the baseline moves to the current point and
                // ancestors are told not to intercept the rest of the gesture.
                if ((Math.abs(currentMotionValue - lastMotionValue)) > touchSlop) {
                    isBeingDragged = true;
                    lastMotionValue = currentMotionValue;


                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

            }
            break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                break;

        }
        // Returning true takes the rest of the gesture away from the child, which then receives a
        // cancel event.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Declining the down event means no later events of this gesture reach this view.
                if (getChildCount() == 0) {
                    return false;
                }

                // Parents are blocked from the first touch, since this view now owns the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                lastMotionValue = (int) (horizontal ? event.getX() : event.getY());
                activePointerId = event.getPointerId(0);

                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // An untracked pointer is consumed but moves nothing.
                if (pointerIndex == -1) {
                    return true;
                }

                final int currentMotionValue = (int) (horizontal ? event.getX(pointerIndex) : event.getY(pointerIndex));
                final int delta = currentMotionValue - lastMotionValue;

                if (!isBeingDragged && (Math.abs(delta)) > touchSlop) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    isBeingDragged = true;
                    // When the slop is first exceeded, the baseline is shifted by the slop toward
                    // the finger.
                    lastMotionValue = delta > 0 ? lastMotionValue - touchSlop : lastMotionValue + touchSlop;
                }

                if (isBeingDragged) {

                    // After each applied move the baseline is the current point, so every delta is
                    // incremental.
                    lastMotionValue = currentMotionValue;

                    // delta was taken before the baseline changed, so the first dragging move
                    // passes its full distance, e.g. 20 px when the slop is 16.
                    scrollLayoutBy(delta);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The bounce back runs only when a drag was in progress.
                if (isBeingDragged) {
                    isBeingDragged = false;
                    activePointerId = INVALID_POINTER;

                    scrollDone();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                // Re-reads the active pointer after a possible switch, so the baseline matches
                // whichever pointer is now tracked.
                lastMotionValue = (int) (horizontal ? event.getX(event.findPointerIndex(activePointerId)) :
                        event.getY(event.findPointerIndex(activePointerId)));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A newly added finger takes over the drag, and the baseline is reset to its
                // position.
                final int pointerIndex2 = event.getActionIndex();

                lastMotionValue = (int) (horizontal ? event.getX(pointerIndex2) : event.getY(pointerIndex2));
                activePointerId = event.getPointerId(pointerIndex2);
                break;
        }
        // Every event is consumed, so this view keeps receiving the whole gesture.
        return true;
    }
}
