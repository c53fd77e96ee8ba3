/*
 * Reacts to the pager settling on a page. It gives the presenter's searchInventory a formatted
 * string built from the one-based current position, the total inventory count and the selected
 * inventory's title. Scroll callbacks do nothing.
 */
package com.welmerel.smartclass.ui.delegate

import android.support.v4.view.ViewPager
import com.pelmetor.widget.FixedViewPager
import java.util.Locale

class InventoryPageChangeListener(private val pager: FixedViewPager, private val fragment: InventoryPagerFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

        fragment.presenter.searchInventory(String.format(Locale.getDefault(), "", pager.currentItem + 1, fragment.presenter.getInventories().size, fragment.presenter.getInventories()[position].title)
        )
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
