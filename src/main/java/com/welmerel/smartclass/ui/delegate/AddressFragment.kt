/*
 * Lists the user's saved addresses, lets one be marked as default and lets one be deleted after a
 * confirm prompt. showAddresses replaces the backing list and refreshes the adapter, which reads
 * that list directly for its count and its items. Checking a radio button writes
 * liveDao.defaultAddress, posts EventOnDefaultAddressChanged and redraws every row, so only the
 * new default stays checked. Deleting passes the row's index and address to presenter.setAddress,
 * and onAddressSelected drops the row at an index. initialize must run before showAddresses,
 * because it creates the lateinit adapter.
 */
package com.welmerel.smartclass.ui.delegate

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.welmerel.component.EventBus
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.ViewUtils
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.liveDao
import com.welmerel.smartclass.event.EventOnDefaultAddressChanged
import com.welmerel.smartclass.model.Address
import com.welmerel.smartclass.model.Addresses
import com.welmerel.smartclass.ui.contract.AddressContract
import com.welmerel.smartclass.ui.presenter.activity.AddAddressActivity
import com.welmerel.smartclass.ui.view.ListDividerDecoration

class AddressFragment : DialogBaseView<AddressContract.View>(), AddressContract.Presenter {

    override fun getLayoutId() = R.layout.activity_addresses

    override fun getToolbarId() = R.id.toolbar

    private lateinit var addressAdapter: AddressAdapter

    /**
     * Backing list for the adapter, read by both getDataCount and getItem, so every change to it
     * must be followed by a notify call.
     */
    private val addresses: MutableList<Address> = mutableListOf()

    private inner class AddressAdapter : TipAdapter<Address>(layoutInflater) {

        // One listener is shared by all rows, and the address comes from the button's tag set in
        // bind, not from the holder's position. The full refresh re-binds the old default row, so
        // it is shown unchecked.
        val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val address = buttonView.tag as Address
            liveDao.defaultAddress = address
            EventBus.instance.post(EventOnDefaultAddressChanged(address))
            notifyDataSetChanged()
        }

        override fun getTipText(): String = context.getString(R.string.no_addresses)

        override fun getDataCount(): Int
            = addresses.size

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Address> {
            val view = layoutInflater.inflate(R.layout.item_address, parent, false)
            return AddressViewHolder(view)
        }

        inner class AddressViewHolder(itemView: View) : ItemHolder<Address>(itemView) {
            override fun bind(data: Address?, position: Int) {
                if (data == null) {
                    return
                }

                itemView.findViewById<TextView>(R.id.contact).text = data.contactName
                itemView.findViewById<TextView>(R.id.phone).text = data.phone
                itemView.findViewById<TextView>(R.id.address).text = data.detailAddress

                val setDefault = itemView.findViewById<RadioButton>(R.id.set_default)
                setDefault.tag = data
                // The listener is detached before isChecked is set, or a recycled holder would
                // fire it for its old row and overwrite the default address.
                setDefault.setOnCheckedChangeListener(null)
                // Matches by id, so a default held as a different Address instance with the same
                // id still shows as checked; with no default, no row is checked.
                setDefault.isChecked = liveDao.defaultAddress?.id == data.id
                setDefault.setOnCheckedChangeListener(checkedChangeListener)

                ViewUtils.setOnClick(itemView.findViewById<View>(R.id.delete)) {
                    this@AddressFragment.prompt("注意事项", "确认删除？", {}, "确定", {
                        // indexOf finds the position when the user confirms, not when the row was
                        // bound, and gives -1 if the address is no longer in the list.
                        presenter.setAddress(addresses.indexOf(data), data)
                    }, "取消", {}, true)
                }
            }
        }

        override fun getItem(position: Int) = addresses[position]
    }

    override fun showAddresses(addresses: Addresses) {
        this.addresses.clear()
        this.addresses.addAll(addresses.addresses)
        addressAdapter.setLoading(false)
        addressAdapter.notifyDataSetChanged()
    }

    override fun onAddressSelected(position: Int) {
        // The index must still match the list; it reaches here from presenter.setAddress with the
        // index the address had when it was deleted.
        addresses.removeAt(position)
        addressAdapter.notifyItemRemoved(position)
    }

    override fun initialize() {
        addressAdapter = AddressAdapter()

        (findView(R.id.addresses)!! as RecyclerView).run {
            adapter = addressAdapter
            layoutManager = LinearLayoutManager(context)

            // Zero dp converts to zero pixels, so the decoration is given 0 px.
            val outRect = ViewUtils.dpToPx(this, 0)
            addItemDecoration(ListDividerDecoration(outRect, LinearLayout.VERTICAL, context.resources.getDrawable(R.color.dividerColor)))
        }

        findView(R.id.add_address)!!.run {
            ViewUtils.setOnClick(this) {
                ActivityLauncher.start(context, AddAddressActivity::class.java)
            }
        }
    }

}
