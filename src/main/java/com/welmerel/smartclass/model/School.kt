/*
 * Holds a school's id and name, exposes them through the NotificationChannel accessors, and
 * flattens them into a Parcel and back through CREATOR, with writes and reads in matching order.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class School(private var id: Int, private var name: String) : Parcelable, NotificationChannel {

    override fun getId(): Int = id

    override fun getName(): String = name

    override fun getType(): Int
        = 2060

    /**
     * Joins the type and id with an underscore, so type 2060 and id 7 give 2060_7.
     */
    override fun getChannelKey(): String
        = "$type" + "_" + id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<School> = object : Parcelable.Creator<School> {
            override fun createFromParcel(source: Parcel) = School(source.readInt(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<School>(size)
        }
    }

}
