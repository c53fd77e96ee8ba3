/*
 * Shows inventory categories as a scrolling list, one card per category. Each resume asks the
 * presenter to load categories, and the presenter's showCategories callback replaces the backing
 * list and refreshes the adapter. Each card shows the title, the mastered ratio as an arc out of
 * 100, and a color and background chosen from the category. Tapping a card opens
 * InventoryProgressActivity for that item. initialize must run before showCategories, because the
 * adapter is lateinit and is created there.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.model.InventoryCategoryWrapper
import com.welmerel.smartclass.ui.contract.InventoryCategoryContract
import com.welmerel.smartclass.ui.contract.InventoryProgressContract
import com.welmerel.smartclass.ui.presenter.activity.InventoryProgressActivity
import com.pelmetor.widget.ArcView
import java.util.ArrayList
import java.util.Locale

class InventoryHomeFragment : DialogBaseView<InventoryCategoryContract.View2>(), InventoryCategoryContract.Presenter {
    override fun getLayoutId(): Int = R.layout.activity_inventory_home
    override fun getToolbarId(): Int = R.id.toolbar

    private lateinit var inventoryAdapter: InventoryAdapter
    private val categories = ArrayList<InventoryCategoryWrapper>()

    /**
     * Clears before adding, so a reload on each resume replaces the rows instead of appending
     * duplicates.
     */
    override fun showCategories(inventoryCategoryWrapper: List<InventoryCategoryWrapper>) {
        categories.clear()
        categories.addAll(inventoryCategoryWrapper)
        inventoryAdapter.notifyDataSetChanged()
    }

    override fun initialize() {
        inventoryAdapter = InventoryAdapter()
        val list = findView(R.id.list)!! as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = inventoryAdapter
    }

    /**
     * Runs on every return to the foreground, so the list is fetched again, for example after
     * coming back from the progress screen.
     */
    override fun onResume() {
        presenter.loadCategories()
    }

    /**
     * Reads straight from the fragment's categories list, so the count and items always match the
     * latest showCategories call.
     */
    private inner class InventoryAdapter : TipAdapter<InventoryCategoryWrapper>(layoutInflater) {
        override fun getDataCount(): Int {
            return categories.size
        }

        /**
         * The position must be within 0 until getDataCount(); any other index throws.
         */
        override fun getItem(position: Int): InventoryCategoryWrapper? {
            return categories[position]
        }

        /**
         * Every row uses the same layout; the position is not used.
         */
        override fun createItemHolder(parent: ViewGroup, position: Int): ItemHolder<InventoryCategoryWrapper> {
            val view = layoutInflater.inflate(R.layout.item_inventory_home, parent, false)
            return InventoryViewHolder(view)
        }

        private inner class InventoryViewHolder(itemView: View) : ItemHolder<InventoryCategoryWrapper>(itemView) {

            override fun bind(item: InventoryCategoryWrapper?, position: Int) {
                // A null item leaves the holder's views as they were last bound.
                item ?: return

                val titleTextView = itemView.findViewById<TextView>(R.id.title)
                titleTextView.text = item.title

                val arcView = itemView.findViewById<ArcView>(R.id.progress)
                // A max of 100 makes masteredRatio act as a percentage; a ratio of 75 fills three
                // quarters of the arc.
                arcView.setMaxValue(100)
                arcView.setProgress(item.masteredRatio)

                // The color is a Long because the 0xff-prefixed ARGB literals exceed Int range.
                val color: Long
                // The category's first character picks both the arc color and the matching
                // background image.
                if (item.category.substring(0,1) == "") {
                    color = 0xff40c4ff
                    itemView.findViewById<View>(R.id.top_container).setBackgroundResource(R.mipmap.bg_inventory_senior)
                } else {
                    color = 0xff1de9b6
                    itemView.findViewById<View>(R.id.top_container).setBackgroundResource(R.mipmap.bg_inventory_junior)
                }

                // toInt() wraps to the signed ARGB int Android expects; 0xff40c4ff becomes
                // -12532481.
                arcView.setArcBackgroundColor(color.toInt())

                itemView.findViewById<TextView>(R.id.category).text = item.category
                itemView.findViewById<TextView>(R.id.progress_text).text = String.format(Locale.getDefault(), "", item.masteredRatio)

                // Each bind replaces the previous listener, so a recycled row opens the item it
                // currently shows.
                itemView.setOnClickListener {
                    val context = this@InventoryHomeFragment.context
                    val intent = Intent(this@InventoryHomeFragment.context, InventoryProgressActivity::class.java)
                    intent.putExtra(InventoryProgressContract.COMPANION.argInventoryId,item.id)
                    intent.putExtra(InventoryProgressContract.COMPANION.argInventoryTitle,item.title)
                    context.startActivity(
                            intent
                    )
                }
            }
        }
    }


}
