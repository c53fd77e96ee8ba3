/*
 * Carries one section's id, name, date, time period and status, and round-trips them through a
 * Parcel via writeToParcel and CREATOR.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class Section(val id: Int,
                   val name: String,
                   val date: String,
                   val time_period: String,
                   val status: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the contract: createFromParcel reads an int, three strings and an int in
     * exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(date)
        parcel.writeString(time_period)
        parcel.writeInt(status)
    }

    companion object {

        /**
         * Readable from anywhere but assignable only inside Section.
         */
        var KEY = "_section"
            private set

        @JvmField
        val CREATOR: Parcelable.Creator<Section> = object : Parcelable.Creator<Section> {
            override fun createFromParcel(source: Parcel) = Section(source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Section>(size)
        }
    }
}
