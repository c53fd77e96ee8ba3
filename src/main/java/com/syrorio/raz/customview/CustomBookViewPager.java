/*
 * A ViewPager, built on NoPeriodViewPager, whose swiping can be switched off at run time and which
 * records where each gesture began. While paging is off, both touch hooks return false without
 * calling the parent.
 */
package com.syrorio.raz.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomBookViewPager extends NoPeriodViewPager {

    private boolean pagingEnabled = true;
    private float startX;

    public CustomBookViewPager(Context context) {
        super(context);
    }

    public CustomBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStartX() {
        return startX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // This is recorded before the paging check, so getStartX reports the latest gesture start
        // even while paging is disabled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
        }
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
