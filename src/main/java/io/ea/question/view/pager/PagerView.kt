/*
 * Hosts an inner ViewPager inside a PagerFragment: it inflates its own root layout and hands the
 * inner pager to the base class. inflateView must run before getViewPager or onBeforeSetup,
 * because both read the lateinit fields it assigns. Retainable instances swap the adapter's page
 * factory so that pages come from the loading layout. Activity launches are routed through
 * ActivityLauncher, and the busy and forward checks depend only on how layoutId is classified.
 */
package io.ea.question.view.pager

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.ea.question.R
import io.ea.question.extensions.dpToPx
import io.ea.question.view.base.ViewTypeClassifier.INSTANCE as ViewTypeClassifier
import io.engine.fragment.PagerFragment
import io.engine.pager.FactoryPagerAdapter

class PagerView(context: Context, layoutId: Int, retainable: Boolean)
    : PagerFragment(context, layoutId, retainable) {

    private lateinit var root: ViewGroup
    private lateinit var childViewPager: ViewPager

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup): View {
        root = inflater.inflate(R.layout.libq_engine_pager, parent, false) as ViewGroup
        childViewPager = root.findViewById(R.id.pager)

        // A 1dp margin filled with the gray line colour draws a thin divider between adjacent
        // pages.
        childViewPager.setPageMargin(context.dpToPx(1))
        childViewPager.setPageMarginDrawable(R.color.libq_light_gray_line)

        return root
    }

    override fun getViewPager(): ViewPager {
        return childViewPager
    }

    override fun createPagerAdapter(inflater: LayoutInflater, layoutId: Int): FactoryPagerAdapter {

        return super.createPagerAdapter(inflater, layoutId).apply {
            // Only retainable pagers replace the view factory, so each page view it creates is
            // inflated from the loading layout.
            if (isRetainable) {
                setViewFactory { layoutInflater, container ->
                    layoutInflater.inflate(R.layout.libq_item_loading, container, false)
                }
            }
        }
    }

    override fun onBeforeSetup() {
        // The loading view from the root layout is dropped once setup begins.
        root.removeView(root.findViewById(R.id.loading))
    }

    override fun onLaunchIntent(intent: Intent, requestCode: Int) {
        ActivityLauncher.instance.launch(intent, requestCode, this)
    }

    override fun isBusy(): Boolean
        {
            // The result depends only on layoutId's classification, not on pager state.
            return ViewTypeClassifier.isInExtendedGroup(layoutId)
        }

    override fun canGoForward(): Boolean {
        // Forward navigation is allowed only for layouts classified as type three.
        return ViewTypeClassifier.isTypeThree(layoutId)
    }

}
