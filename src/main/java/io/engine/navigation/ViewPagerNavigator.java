/*
 * Navigator that drives a ViewPager, deferring each page change to the pager's message queue.
 */
package io.engine.navigation;

import android.support.v4.view.ViewPager;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerNavigator extends NodeNavigator {
    private final ViewPager viewPager;

    public ViewPagerNavigator(ViewPager viewPager)
    {
        super();
        Intrinsics.checkParameterIsNotNull(viewPager, "viewPager");
        this.viewPager = viewPager;
    }

    @Override
    public void goTo(final int index, final boolean instant)
    {
        // Posting delays setCurrentItem until the pager's queued work runs on the UI thread;
        // smooth scrolling is used unless instant is true.
        this.viewPager.post((Runnable)new Runnable() {
            @Override
            public final void run()
            {
                ViewPagerNavigator.getViewPager(ViewPagerNavigator.this).setCurrentItem(index, !instant);
            }
        });
    }

    /**
     * Static accessor the posted Runnable uses to reach the private pager.
     */
    public static final ViewPager getViewPager(ViewPagerNavigator navigator)
    {
        return navigator.viewPager;
    }
}
