/*
 * Carries one contact address and lets Android pass it through a Parcel, writing the id, contact
 * name, phone and detail address in a fixed order.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class Address(
        val id: Int,
        val contactName: String,
        val phone: String,
        val detailAddress: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(id)
        parcel.writeString(contactName)
        parcel.writeString(phone)
        parcel.writeString(detailAddress)
    }

    class Creator : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            // Reads fields in exactly the order writeToParcel wrote them, so reordering either
            // side would shift values into the wrong properties.
            return Address(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(i: Int): Array<Address?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Address> = Creator()
    }
}
