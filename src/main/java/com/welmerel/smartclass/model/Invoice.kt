/*
 * Holds invoice details and makes them Parcelable so they can pass between Android components.
 * writeToParcel and the nested Creator are the two halves of one round trip. The companion exposes
 * the CREATOR field Android looks up, the invoice type codes and a key string.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class Invoice(
        val id: Int,
        val tradeNo: String,
        val type: Int,
        val companyName: String,
        val texpayerId: String,
        val phone: String,
        val contactName: String,
        val address: String) : Parcelable {

    /**
     * Fields must be written in exactly the order createFromParcel reads them, because Parcel
     * values carry no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeString(tradeNo)
        writeInt(type)
        writeString(companyName)
        writeString(texpayerId)
        writeString(phone)
        writeString(contactName)
        writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice = with(parcel) {
            Invoice(readInt(),
                    readString(),
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString())
        }

        override fun newArray(size: Int): Array<Invoice?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Invoice> = Creator()

        var TYPE_PERSONAL: Int = 1
            private set

        var TYPE_COMPANY: Int = 2
            private set

        val empty = Invoice(0, "", 0, "", "", "", "", "")

        var KEY = "key.invoice"
            private set
    }
}
