package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

/**
 * دلالة على قسم من دروس معينة
 * @property id معرف القسم
 * @property title عنوان القسم
 * @property subjectId معرف المادة
 * @property teacherName اسم الأستاذ
 * @property startTime تاريخ بدء الدرس
 */
data class LessonSection(val id : Int, val title : String, val subjectId : Int,
                         val teacherName : String, val startTime : String) : Parcelable {

    override fun describeContents() : Int = 0

    /**
     * The write order here is the wire format that createFromParcel depends on.
     */
    override fun writeToParcel(dest : Parcel, flags : Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeInt(subjectId)
        writeString(teacherName)
        writeString(startTime)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<LessonSection> = object : Parcelable.Creator<LessonSection> {
            // Fields are read back in exactly the order writeToParcel writes them: Int, String,
            // Int, String, String; reordering either side shifts every later field.
            override fun createFromParcel(source : Parcel) : LessonSection = LessonSection(
                    source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size : Int) : Array<LessonSection?> = arrayOfNulls(size)
        }
    }
}
