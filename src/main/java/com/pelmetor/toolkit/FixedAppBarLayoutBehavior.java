/*
 * Stops an AppBarLayout from following nested scrolling after a touch lands on it while a
 * non-touch nested scroll (type 1) is running, and keeps it stopped until that nested scroll ends.
 * onNestedPreScroll records that a type-1 scroll was seen. A later onInterceptTouchEvent, routed
 * through interceptTouch, turns that record into a lock. While the lock is set, onNestedPreScroll
 * and onNestedScroll skip the base behavior. onStopNestedScroll clears both flags, so the next
 * gesture starts unlocked.
 */
package com.pelmetor.toolkit;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Once a non-touch nested scroll has been seen, a new touch on the app bar
 * stops nested scroll events from reaching it until the nested scroll stops.
 */
public final class FixedAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Nested-scroll type that counts as non-touch; set to 1 in the constructor and compared
     * against the type argument of onNestedPreScroll.
     */
    private final int nonTouchType;
    private boolean sawNonTouchScroll;
    private boolean scrollLocked;

    public FixedAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.nonTouchType = 1;
    }

    public boolean interceptTouch(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MotionEvent motionEvent) {
        // Each call first clears the lock, so a touch locks only when a type-1 scroll has been
        // seen since the last stop.
        this.scrollLocked = false;
        if (this.sawNonTouchScroll) {
            this.scrollLocked = true;
        }
        // Interception itself is left to the base behavior; only the lock flag is changed here.
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout view, MotionEvent motionEvent) {
        return interceptTouch(coordinatorLayout, (AppBarLayout) view, motionEvent);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int dx, int dy, int[] consumed, int type) {
        // Touch-type pre-scrolls never clear this flag; only onStopNestedScroll does.
        if (type == this.nonTouchType) {
            this.sawNonTouchScroll = true;
        }
        // Recording happens before this check, so a type-1 scroll still marks itself as seen even
        // when it is being blocked.
        if (!this.scrollLocked) {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, view, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!this.scrollLocked) {
            super.onNestedScroll(coordinatorLayout, appBarLayout, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int type) {
        // Both flags are reset after any stop, whatever its type, so a later touch no longer
        // locks.
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, view, type);
        this.sawNonTouchScroll = false;
        this.scrollLocked = false;
    }
}
