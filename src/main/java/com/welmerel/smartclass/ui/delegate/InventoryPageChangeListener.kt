package com.welmerel.smartclass.ui.delegate

import android.support.v4.view.ViewPager
import com.pelmetor.widget.FixedViewPager
import java.util.Locale

class InventoryPageChangeListener(private val pager: FixedViewPager, private val fragment: InventoryPagerFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

        fragment.host.searchInventory(String.format(Locale.getDefault(), "", pager.currentItem + 1, fragment.host.getInventories().size, fragment.host.getInventories()[position].title)
        )
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
