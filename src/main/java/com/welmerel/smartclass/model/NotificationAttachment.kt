/*
 * Parcelable attachment holding a type code and a URL, written and read inline by Notification.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Notification attachment.
 */
data class NotificationAttachment(val type: Int, val url: String) : Parcelable {
    /**
     * Writes type first and then url; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationAttachment> {
            // A null source fails at the !! before anything is read.
            override fun createFromParcel(source: Parcel?): NotificationAttachment = NotificationAttachment(
                    type = source!!.readInt(),
                    url = source.readString())

            override fun newArray(size: Int): Array<NotificationAttachment?> = arrayOfNulls(size)
        }
    }
}
