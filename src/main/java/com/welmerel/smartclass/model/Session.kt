/*
 * Describes one session with an optional teacher and student, and flattens it to a Parcel and
 * back, writing each nullable party behind an int flag and reading everything in the same fixed
 * order.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Session(val id: Int, val updateTime: String, val abstract: String, var unread: Int, val teacher: Teacher?, val student: Student?) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(updateTime)
        parcel.writeString(this.abstract)
        parcel.writeInt(unread)
        // The 1 or 0 flag lets the reader tell a null party from nested fields.
        if (teacher != null) {
            parcel.writeInt(1)
            teacher.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (student != null) {
            parcel.writeInt(1)
            student.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Session> = object : Parcelable.Creator<Session> {
            // Arguments evaluate left to right, so each flag is read just before its nested
            // object.
            override fun createFromParcel(source: Parcel) = Session(
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    if (source.readInt() != 0) parcelableCreator<Teacher>().createFromParcel(source) else null,
                    if (source.readInt() != 0) parcelableCreator<Student>().createFromParcel(source) else null
            )

            override fun newArray(size: Int) = arrayOfNulls<Session>(size)
        }
    }
}
