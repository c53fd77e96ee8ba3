/*
 * Wraps an array of addresses so the whole list can cross a Parcel as a count followed by each
 * Address written by its own writeToParcel.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class Addresses(val addresses: Array<Address>): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(addresses.size)
        for (address in addresses) {
            address.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<Addresses> {
        override fun createFromParcel(parcel: Parcel): Addresses {
            // Reads the count first, then calls the Address creator that many times; an empty
            // array round-trips as a single zero.
            return Addresses(Array(parcel.readInt(), init = { Address.CREATOR.createFromParcel(parcel) }))

        }

        override fun newArray(i: Int): Array<Addresses?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Addresses> = Creator()
    }
}
