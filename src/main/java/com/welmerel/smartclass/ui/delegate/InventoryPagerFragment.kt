/*
 * Pages through inventories one card at a time and records a familiarity answer for each.
 * showInventories sets up the pager, its adapter, the page-change listener and both answer
 * buttons. It then sends the first page's label to the presenter, the same way the listener does
 * for later pages. A button press sends the current inventory's id and an answer code through
 * loadInventory, then moves to the next card. After the last card, a prompt can finish the
 * activity.
 */
package com.welmerel.smartclass.ui.delegate

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.Inventory
import com.welmerel.smartclass.ui.contract.InventoryListContract
import com.welmerel.smartclass.ui.presenter.fragment.InventoryCardFragment
import com.pelmetor.widget.FixedViewPager
import java.util.ArrayList
import java.util.Locale

class InventoryPagerFragment : DialogBaseView<InventoryListContract.View2>(), InventoryListContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_inventory_pager
    override fun getToolbarId(): Int = R.id.toolbar

    private lateinit var pager: FixedViewPager
    /**
     * Card fragments currently instantiated by the adapter, keyed by page position.
     */
    private val fragments = SparseArray<InventoryCardFragment>()

    private fun submitAnswer(familiar: Int) {
        // The index is read before the pager advances, so the answer goes to the card the user was
        // looking at.
        val answered = this.pager.currentItem
        val inventory = presenter.getInventories()[answered]

        presenter.loadInventory(inventory.id,familiar)


        pager.currentItem = pager.currentItem + 1
        pager.currentItem = pager.currentItem

        // With 5 inventories, answering at index 4 gives 5 >= 5, so the closing prompt appears.
        if (answered + 1 >= presenter.getInventories().size) {
            prompt("", "", {}, "",
                    {
                        (presenter as Activity).finish()
                    }, "去看看别的清单吧", {}, false
            )
        }
    }


    override fun showInventories(list: ArrayList<Inventory>) {
        pager = findView(R.id.pager)!! as FixedViewPager
        pager.adapter = InventoryPagerAdapter()
        pager.addOnPageChangeListener(InventoryPageChangeListener(pager, this))

        // Index 0 means at least one inventory must be loaded before this runs.
        presenter.searchInventory(
                String.format(Locale.getDefault(), "", pager.currentItem + 1, presenter.getInventories().size, presenter.getInventories()[0].title)
        )


        // Code 2 marks the card unfamiliar and code 1 marks it familiar.
        findView(R.id.unfamiliar)!!.setOnClickListener { submitAnswer(2) }
        findView(R.id.familiar)!!.setOnClickListener { submitAnswer(1) }

    }

    override fun onDestroy() {
        fragments.clear()
        super.onDestroy()
    }

    private inner class InventoryPagerAdapter : FragmentPagerAdapter(this@InventoryPagerFragment.fragmentManager) {

        fun createFragment(position: Int): InventoryCardFragment {
            // Each card receives the presenter's count and the id of the inventory at that
            // position.
            return InventoryCardFragment.newInstance(presenter.getCount(),presenter.getInventories()[position].id)
        }

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as InventoryCardFragment
            // Runs for both new and reattached fragments, so the array tracks every page that is
            // currently live.
            fragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            fragments.remove(position)
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return presenter.getInventories().size
        }
    }
}
