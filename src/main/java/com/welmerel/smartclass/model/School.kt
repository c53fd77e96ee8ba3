package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class School(override var id: Int, override var name: String) : Parcelable, NotificationChannel {

    override val type: Int
        get() = 2060

    override val channelKey: String
        get() = "$type" + "_" + id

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
            // Fields are read back in the same order writeToParcel writes them: id first, then
            // name.
            override fun createFromParcel(source: Parcel) = School(source.readInt(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<School>(size)
        }
    }

}
