/*
 * Holds one live lesson's details and flattens them to and from an Android Parcel. writeToParcel
 * writes each field in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR gives the framework that constructor. The video path and the materials are written
 * inline without class names, so the reader must already know their types.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class LiveLesson(val id: Int,
                      val title: String,
                      val subjectId: Int,
                      val teacherName: String,
                      val schoolName: String,
                      val courseName: String,
                      /** 课时长度（单位：秒） */
                      val videoSeconds: Int,
                      val videoPath: VideoPath,
                      val startTime: String,
                      /** 回放方法 */
                      val playbackMethod: Int,
                      /**
                       * 回放相对天
                       * 表示上课结束后，隔几天可以观看
                       */
                      val playbackRelativeDays: Int = 1,
                      /**
                       * 回放绝对日期
                       *
                       * 表示可观看的日期，注意不是上课结束的时间。
                       */
                      val playbackAbsoluteDate: String?,
                      val materials: Array<LessonMaterial>
) : Parcelable {

  /**
   * Reads fields in exactly the order writeToParcel writes them, so reordering either side shifts
   * every later read. The default playbackRelativeDays of 1 never applies here, because the stored
   * value is always read.
   */
  constructor(parcel: Parcel) : this(parcel.readInt(),
                                     parcel.readString(),
                                     parcel.readInt(),
                                     parcel.readString(),
                                     parcel.readString(),
                                     parcel.readString(),
                                     parcel.readInt(),
                                     VideoPath.CREATOR.createFromParcel(parcel),
                                     parcel.readString(),
                                     parcel.readInt(),
                                     parcel.readInt(),
                                     parcel.readString(),
                                     Array(parcel.readInt()) {
                                       // The int read just before is the material count; a count
                                       // of 2 calls the LessonMaterial creator twice and fills the
                                       // array in index order.
                                       parcelableCreator<LessonMaterial>().createFromParcel(parcel)
                                     })

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(title)
    parcel.writeInt(subjectId)
    parcel.writeString(teacherName)
    parcel.writeString(schoolName)
    parcel.writeString(courseName)
    parcel.writeInt(videoSeconds)
    // Written with flags 0 rather than through writeParcelable, which matches the direct
    // VideoPath.CREATOR read in the constructor.
    videoPath.writeToParcel(parcel, 0)
    parcel.writeString(startTime)
    parcel.writeInt(playbackMethod)
    parcel.writeInt(playbackRelativeDays)
    parcel.writeString(playbackAbsoluteDate)
    // The count comes first so the reader can size the array before it reads the items.
    parcel.writeInt(materials.size)
    for (i in 0 until materials.size) {
      materials[i].writeToParcel(parcel, 0)
    }
  }

  override fun describeContents() = 0

  companion object {
    const val KEY = "lesson"

    @JvmField
    val CREATOR = object : Parcelable.Creator<LiveLesson> {
      override fun createFromParcel(parcel: Parcel) = LiveLesson(parcel)

      override fun newArray(size: Int) = arrayOfNulls<LiveLesson>(size)
    }
  }
}
