/*
 * ViewPager subclass, built with the XML inflation constructor, whose touch dispatch reports an
 * event as not handled when the base pager throws either of two exception types.
 */
package com.welmerel.mvp.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows IllegalArgumentException and ArrayIndexOutOfBoundsException
 * thrown while dispatching touch events.
 */
public final class FixedViewPager extends ViewPager {
    public FixedViewPager(final Context context,
                          final AttributeSet attributeSet
    ) {
        super(context, attributeSet);
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Stays false when either exception is caught, so the parent sees the event as unconsumed.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            /* Intentionally empty */
        }
        return result;
    }

}
