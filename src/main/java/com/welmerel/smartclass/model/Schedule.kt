/*
 * Holds one date's lessons and makes them Parcelable by hand. It writes the date string, then the
 * lesson count, then each lesson's own data, and Creator reads them back in that same order.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.util.ArrayList

data class Schedule(
        val date: String,
        val lessons: List<Lesson>
) : Parcelable {

    class Creator : Parcelable.Creator<Schedule> {

        override fun createFromParcel(parcel: Parcel): Schedule {
            val date = parcel.readString()
            val size = parcel.readInt()
            val lessons = ArrayList<Lesson>(size)
            // Counts down from the written size so exactly that many lessons are read; a size of 0
            // gives an empty list.
            var i = size
            while (i != 0) {
                lessons.add(parcelableCreator<Lesson>().createFromParcel(parcel))
                i--
            }
            return Schedule(date, lessons)
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Schedule> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeInt(lessons.size)
        for (lesson in lessons) {
            // Writes each lesson without class info, matching createFromParcel, which reads
            // lessons straight through the Lesson creator.
            lesson.writeToParcel(dest, 0)
        }
    }
}
