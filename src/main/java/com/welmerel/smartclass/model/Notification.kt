/*
 * Models a notification that Moshi reads from JSON and Android passes around as a Parcelable.
 * writeToParcel and CREATOR use the same field order, and the attachment is stored inline through
 * NotificationAttachment's own writer and creator. empty supplies a blank instance whose
 * attachment type 0 reports no attachment.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Notification model
 */
data class Notification(
        val id: Int,
        val title: String,
        val content: String,
        @field:Json(name = "publish_time")
        val date: String,
        val author: String,
        val attachment: NotificationAttachment) : Parcelable {

    // 0 => no attachment.
    fun hasAttachment(): Boolean = attachment.type != 0

    /**
     * The write order here must match the read order in createFromParcel, or the fields are read
     * back shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(date)
        dest.writeString(author)
        // Written inline rather than as a nested Parcelable, so the reader must call the
        // attachment CREATOR directly at this position.
        attachment.writeToParcel(dest, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val KEY = "key.notification"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Notification> {
            override fun createFromParcel(source: Parcel): Notification = Notification(
                    id = source.readInt(),
                    title = source.readString(),
                    content = source.readString(),
                    date = source.readString(),
                    author = source.readString(),
                    attachment = NotificationAttachment.CREATOR.createFromParcel(source))

            override fun newArray(size: Int): Array<Notification?> = arrayOfNulls(size)
        }

        /**
         * Attachment type 0 makes hasAttachment return false for this blank instance.
         */
        val empty = Notification(
                id = 0,
                title = "",
                content = "",
                date = "",
                author = "",
                attachment = NotificationAttachment(
                        type = 0,
                        url = ""))
    }
}
