package com.syrorio.raz.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose programmatic page changes jump straight to the page, without the scroll
 * animation; swipes still scroll.
 */
public class NoPeriodViewPager extends ViewPager {

    public NoPeriodViewPager(Context context) {
        super(context);
    }

    public NoPeriodViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the one-argument form is redirected; setCurrentItem(item, true) still animates the
     * change.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
