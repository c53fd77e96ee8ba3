/*
 * Holds one live course's details and moves it between Android components as a Parcelable.
 * writeToParcel writes each field in a fixed order, and Creator.createFromParcel reads them back
 * in that same order to rebuild the object. The nested School is written and read in place within
 * the same parcel. Booleans are carried as ints, 1 for true and 0 for false.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class LiveCourse(val id: Int, val productId: Int, val state: Int, val title: String, val subjectId: Int,
                      val gradeId: Int, val startDate: String, val endDate: String, val school: School,
                      val originalPrice: Float, val price: Float, val fakePrice: Float, val teacherName: String,
                      var registeredStudentCount: Int, val descriptionRich: String,
                      val isTargetStudent: Boolean, var hasRegistered: Boolean, val lessonCount: Int,
                      val playbackMethod: Int, val playbackRelativeDays: Int = 1,
                  val playbackAbsoluteDate: String?, val demoVideoPath: String, val demoDescriptionRich: String,
                  val hasPaperMaterial: Boolean, val paperMaterialTitle: String) : Parcelable {
    companion object {
        const val KEY = "key_live_course"

        @JvmField
        val CREATOR: Parcelable.Creator<LiveCourse> = Creator()
    }

    class Creator : Parcelable.Creator<LiveCourse> {
        override fun newArray(size: Int): Array<LiveCourse?> = arrayOfNulls(size)

        /**
         * The reads must mirror writeToParcel field by field, because a parcel has no field names.
         * Any non-null string that comes back null throws at `!!`. Any nonzero int becomes true.
         */
        override fun createFromParcel(input: Parcel): LiveCourse =
            LiveCourse(input.readInt(), input.readInt(), input.readInt(), input.readString()!!, input.readInt(),
                input.readInt(), input.readString()!!, input.readString()!!, School.CREATOR.createFromParcel(input),
                input.readFloat(), input.readFloat(), input.readFloat(), input.readString()!!, input.readInt(),
                input.readString()!!, input.readInt() != 0, input.readInt() != 0, input.readInt(),
                input.readInt(), input.readInt(), input.readString(), input.readString()!!,
                input.readString()!!, input.readInt() != 0, input.readString()!!)
    }

    /**
     * Uses an exact float comparison, so a price of 0.001f counts as not free.
     */
    val isFree: Boolean
        get() = price == 0f

    override fun describeContents(): Int = 0

    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeInt(id)
        output.writeInt(productId)
        output.writeInt(state)
        output.writeString(title)
        output.writeInt(subjectId)
        output.writeInt(gradeId)
        output.writeString(startDate)
        output.writeString(endDate)
        // Written with flags 0 and read back in place by School.CREATOR.createFromParcel.
        school.writeToParcel(output, 0)
        output.writeFloat(originalPrice)
        output.writeFloat(price)
        output.writeFloat(fakePrice)
        output.writeString(teacherName)
        output.writeInt(registeredStudentCount)
        output.writeString(descriptionRich)
        output.writeInt(if (isTargetStudent) 1 else 0)
        output.writeInt(if (hasRegistered) 1 else 0)
        output.writeInt(lessonCount)
        output.writeInt(playbackMethod)
        // The parcel always carries this value, so the default of 1 only matters when the
        // constructor is called directly.
        output.writeInt(playbackRelativeDays)
        // This is the only string allowed to be null, and the reader takes it without `!!`.
        output.writeString(playbackAbsoluteDate)
        output.writeString(demoVideoPath)
        output.writeString(demoDescriptionRich)
        output.writeInt(if (hasPaperMaterial) 1 else 0)
        output.writeString(paperMaterialTitle)
    }
}
