/*
 * A ListView that swipes its own rows sideways without a wrapping layout. dispatchTouchEvent sees
 * every event first: it records the touched row, closes a previously swiped row and decides when a
 * move counts as a horizontal swipe. onTouchEvent then moves that row by each horizontal step
 * instead of scrolling, and settles it open or closed on release. The first swipe step sends a
 * cancel through the list so its own pressed and click handling is dropped.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeableListView extends ListView {

    private int mDownX;
    private int mDownY;

    private boolean mShouldSwipe = false;
    private int mSwipePostion;
    private int mTouchSlop;

    private int mPreSwipedPos = -1;
    /**
     * True once the synthetic cancel has been sent in the current swipe; cleared on release.
     */
    private boolean mDownEvCanceledWhenSwipe = false;

    public SwipeableListView(Context context) {
        super(context);
        init();
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // feed a cancel event to the list so it drops the state started by the down event.
    private void cancelDown(MotionEvent ev) {
        // The copy keeps the source coordinates and pointers; only the action is replaced with
        // cancel plus the source pointer index bits.
        MotionEvent cancelEvent = MotionEvent.obtain(ev);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        // Goes through this class's onTouchEvent, whose switch ignores cancel, so it reaches
        // ListView's own handling.
        onTouchEvent(cancelEvent);
        mDownEvCanceledWhenSwipe = true;
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void swipeDone(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeableItemLayout)
            ((SwipeableItemLayout)child).swipeOnOrOff();
    }

    private void swipeItem(int pixels)
    {
        View child = getChildAt(mSwipePostion - getFirstVisiblePosition());
        if(child instanceof SwipeableItemLayout) {
            ((SwipeableItemLayout)child).swipe(pixels,true);
            mPreSwipedPos = mSwipePostion;
        }
    }

    private void swipeOff(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if(child instanceof SwipeableItemLayout)
            ((SwipeableItemLayout)child).swipeOff();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();
                mSwipePostion = pointToPosition(mDownX, mDownY);
                mShouldSwipe = false;

                if (mSwipePostion != mPreSwipedPos)
                    swipeOff(mPreSwipedPos);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mShouldSwipe)
                    break;

                int deltaX = (int) Math.abs(ev.getX() - mDownX);
                int deltaY = (int) Math.abs(ev.getY() - mDownY);
                // A swipe needs horizontal travel past the slop while vertical travel stays under
                // it: with slop 8, 12 across and 3 down qualifies, but 12 across and 9 down does
                // not. The decision then holds until the next down.
                if (deltaX > mTouchSlop && deltaY < mTouchSlop) {
                    // Rebases the start here, so the first swipe delta in onTouchEvent counts from
                    // this point and not from the down touch.
                    mDownX = (int)ev.getX();  // maybe a jump to left when init trigger condition met.
                    mShouldSwipe = true;
                }

                // Any open row is closed while the gesture is not a swipe or is over a different
                // row.
                if (mSwipePostion != mPreSwipedPos || mShouldSwipe == false)
                    swipeOff(mPreSwipedPos);
                break;

            case MotionEvent.ACTION_UP:
                if (mShouldSwipe == false)
                    swipeOff(mPreSwipedPos);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int)ev.getX();

        // INVALID_POSITION, from AdapterView, is what pointToPosition returned if the down landed
        // on no row.
        if (mShouldSwipe && mSwipePostion != INVALID_POSITION) {
            requestDisallowInterceptTouchEvent(true);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = x - mDownX;
                    mDownX = x;
                    if (!mDownEvCanceledWhenSwipe) {
                        cancelDown(ev);
                    }
                    swipeItem(deltaX);
                    // Returning here keeps ListView from scrolling or clicking on this move.
                    return true;
                case MotionEvent.ACTION_UP:
                    mDownEvCanceledWhenSwipe = false;
                    mShouldSwipe = false;
                    // After the row settles, the up event still falls through to ListView.
                    swipeDone(mSwipePostion);
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }
}
