/*
 * Lets a user drag rows of a wrapped list sideways. onInterceptTouchEvent watches touches over an
 * AbsListView and decides when a gesture is a horizontal swipe. onTouchEvent then feeds each
 * horizontal step to the row's SwipeableItemLayout. The row under the first touch is found with
 * the list's pointToPosition and mapped to a visible child, optionally narrowed to a nested view
 * by id. On release the row settles fully open or closed, and a later touch on a different row
 * closes the last row moved. The list must be set, from the listId attribute or setContentView,
 * before touches arrive.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class SwipeableLayout extends FrameLayout {
    private int mListId;
    private int mSwipeableItemId;
    private AbsListView mListView;

    /**
     * Marks that no pointer is tracked. It is also -1, the value pointToPosition returns for a
     * point on no row, so canCurrentItemSwipe uses it as an invalid position too.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * List position of the row last moved by swipeItem, or -1 before any move; a touch down on
     * another row closes it.
     */
    private int mPreSwipedPos = -1;

    private int mLastMotionX;
    private int mLastMotionY;
    private int mTouchSlop;
    private int mActivePointerId;
    private boolean mIsBeingDragged;  // to insist that he wants to swipe the item.
    /**
     * Row position under the latest touch down; every move and release in the gesture is applied
     * to this row, even if the finger drifts onto another.
     */
    private int  mSwipePosition; // in case the item is swiped out of alignment.

    /**
     * Skips init, so the touch slop stays 0, no ids are read, and the list has to be given through
     * setContentView.
     */
    public SwipeableLayout(Context context) {
        super(context);
    }

    public SwipeableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwipeableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /** Asks the item at the given position whether it can be swiped toward the given
     * direction; items that are not a SwipeableItemLayout never can. */
    private boolean canCurrentItemSwipe(int position, int dirction) {
        if (position == INVALID_POINTER)
            return false;

        View itemView = getCurrentItem(position);
        if (itemView instanceof SwipeableItemLayout)
            return ((SwipeableItemLayout) itemView).canSwipe(dirction);
        return false;
    }

    private View getCurrentItem(int position) {
        // Turns the adapter position into a child index: position 12 with 10 as the first visible
        // gives child 2. A nonzero swipeableItemId then picks the nested view inside that row;
        // otherwise the row itself is returned. A null result fails the callers' instanceof
        // checks.
        int index = position - mListView.getFirstVisiblePosition();
        View itemView = mListView.getChildAt(index);
        return (mSwipeableItemId != 0 && itemView != null) ?
                itemView.findViewById(mSwipeableItemId) : itemView;
    }

    private void init(AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Both ids default to 0, which means no list lookup on inflate and no nested item lookup.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeableLayout);
        mListId = a.getResourceId(R.styleable.SwipeableLayout_listId, 0);
        mSwipeableItemId = a.getResourceId(R.styleable.SwipeableLayout_swipeableItemId, 0);
        a.recycle();
    }

    /**
     * Hands tracking over to another pointer when the active one goes up. */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // Pointer-up events pack the index of the lifting pointer into the action bits; masking
        // and shifting recovers it.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void swipeDone(int position) {
        View itemView = getCurrentItem(position);
        if (itemView instanceof SwipeableItemLayout)
            ((SwipeableItemLayout) itemView).swipeOnOrOff();
    }

    private void swipeItem(int pixels)
    {
        View itemView = getCurrentItem(mSwipePosition);
        if (itemView instanceof SwipeableItemLayout) {
            ((SwipeableItemLayout) itemView).swipe(pixels, true);
            // Remembered so that a later touch down on a different row can close this one.
            mPreSwipedPos = mSwipePosition;
        }
    }

    private void swipeOff(int position) {
        View itemView = getCurrentItem(position);
        if (itemView instanceof SwipeableItemLayout)
            ((SwipeableItemLayout) itemView).swipeOff();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without a listId the list stays unset until setContentView is called.
        if (mListId == 0) return;
        setContentView(mListId);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onMotionEvent will be called and we do the actual
         * scrolling there.
         */

        /*
        * Shortcut the most recurring case: the user is in the dragging
        * state and he is moving his finger.  We want to intercept this
        * motion.
        */
        final int action = ev.getAction();
        // Once dragging, every move is taken from the list without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && mIsBeingDragged){
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                final int xDiff = Math.abs(x - mLastMotionX);
                final int yDiff = Math.abs(y - mLastMotionY);
                // A swipe starts only after the finger travels more than the slop horizontally,
                // and more horizontally than vertically, and only if the row can still move that
                // way. With slop 8, a down at (100,50) and a move to (110,52), xDiff 10 beats both
                // 8 and 2, so canSwipe gets +10. The last positions stay at the down point until
                // then, so the slop is measured from the down touch.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    int dx = x - mLastMotionX;
                    if (canCurrentItemSwipe(mSwipePosition, dx)) {
                        mIsBeingDragged = true;
                        mLastMotionX = x;
                        mLastMotionY = y;
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            // Keeps ancestors, such as an outer scroller, from taking the gesture
                            // once the swipe is claimed.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember location of down touch. ACTION_DOWN always refers to
                 * pointer index 0.
                 */
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                mLastMotionX = x;
                mLastMotionY = y;
                mActivePointerId = ev.getPointerId(0);

                // Chosen once per gesture; if it differs from the last swiped row, that row is
                // animated closed now.
                mSwipePosition = mListView.pointToPosition(mLastMotionX, mLastMotionY);
                if (mSwipePosition != mPreSwipedPos)
                    swipeOff(mPreSwipedPos);

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /* Release the drag */
                mIsBeingDragged = false;
                // Clearing the pointer makes the intercept check ignore stray moves until the next
                // down.
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        /*
        * The only time we want to intercept motion events is if we are in the
        * drag mode.
        */
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A down reaches here when no child handled it; with no children the gesture is
                // refused.
                if (getChildCount() == 0) {
                    return false;
                }

                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                // Remember where the motion event started
                mLastMotionX = (int) event.getX();
                mLastMotionY = (int) event.getY();
                mActivePointerId = event.getPointerId(0);

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    return true;
                }

                final int x = (int) event.getX(pointerIndex);
                int dx = x - mLastMotionX;

                if (!mIsBeingDragged && Math.abs(dx) > mTouchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mIsBeingDragged = true;
                    // The slop crossed before dragging is dropped so the row does not jump: with
                    // slop 8, a dx of 12 moves the row by 4.
                    if (dx > 0) {
                        dx -= mTouchSlop;
                    } else {
                        dx += mTouchSlop;
                    }
                }

                if (mIsBeingDragged) {
                    // Scroll to follow the motion event
                    mLastMotionX = x;
                    swipeItem(dx);
                }

                break;
            }

            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                    // Settles the row: moved past half the button width it animates open,
                    // otherwise closed.
                    swipeDone(mSwipePosition);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                    swipeDone(mSwipePosition);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                final int x = (int) event.getX(index);
                mLastMotionX = x;
                // A newly pressed finger becomes the tracked one, and its deltas start at its own
                // x.
                mActivePointerId = event.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                // Re-reads x from whichever pointer is now active, since onSecondaryPointerUp may
                // have switched it.
                mLastMotionX = (int) event.getX(event.findPointerIndex(mActivePointerId));
                break;
        }
        // Always consumes the event so the rest of the gesture keeps coming here.
        return true;
    }

    public void setContentView(int listId) {
        // Looks the list up among this layout's descendants; a view of another type fails the
        // cast.
        setContentView((AbsListView)findViewById(listId));
    }

    public void setContentView(AbsListView listView) {
        mListView = listView;
    }
}
