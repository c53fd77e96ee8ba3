/*
 * A ViewPager whose touch dispatch catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Swallows the exceptions ViewPager may throw while handling touches
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean e;
        try {
            e = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // Returning false tells the caller the event was not consumed, as if this view had
            // ignored it.
            e = false;
        } catch (ArrayIndexOutOfBoundsException ex) {
            e = false;
        }
        return e;
    }
}
