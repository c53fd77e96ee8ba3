/*
 * Wraps an array of LiveLesson objects as one Parcelable: it writes the count and then each lesson
 * inline, and reads them back in the same order with LiveLesson.CREATOR.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class LiveLessons(val lessons: Array<LiveLesson>) : Parcelable {

  /**
   * An empty array writes only 0 and reads back as an empty array.
   */
  constructor(parcel: Parcel) : this(Array(parcel.readInt()) {
    LiveLesson.CREATOR.createFromParcel(parcel)
  })

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(lessons.size)
    for (i in 0 until lessons.size) {
      lessons[i].writeToParcel(parcel, 0)
    }
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<LiveLessons> {
      override fun createFromParcel(parcel: Parcel) = LiveLessons(parcel)

      override fun newArray(size: Int) = arrayOfNulls<LiveLessons>(size)
    }
  }
}
