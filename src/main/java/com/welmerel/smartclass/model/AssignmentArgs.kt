/*
 * Packs a set of assignment arguments into a Parcelable. writeToParcel and CREATOR must handle the
 * fields in the same order. Booleans travel as ints, and the nested AnalysisFileMeta goes last.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class AssignmentArgs(
        val date: String,
        val className: String,
        val courseId: Int,
        val materialId: Int,
        val materialName: String,
        val openAnswer: Boolean = true,
        val isPreview: Boolean = false,
        val isReview: Boolean = false,
        var analysisFile: AnalysisFileMeta = AnalysisFileMeta.EMPTY
) : Parcelable {
        /**
         * The write order here is the parcel layout, so any new field must be written and read at
         * the same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(date)
                dest.writeString(className)
                dest.writeInt(courseId)
                dest.writeInt(materialId)
                dest.writeString(materialName)
                // Written as 1 or 0; the reader treats any non-zero value as true.
                dest.writeInt(if (openAnswer) 1 else 0)
                dest.writeInt(if (isPreview) 1 else 0)
                dest.writeInt(if (isReview) 1 else 0)
                // Uses AnalysisFileMeta's own layout, which the reader consumes right after the
                // three flags.
                analysisFile.writeToParcel(dest, 0)
        }

        override fun describeContents() = 0

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<AssignmentArgs> {
                        // Reads fields in write order; the !! throws if a string slot holds null.
                        override fun createFromParcel(source: Parcel) = AssignmentArgs(
                                source.readString()!!,
                                source.readString()!!,
                                source.readInt(),
                                source.readInt(),
                                source.readString()!!,
                                source.readInt() != 0,
                                source.readInt() != 0,
                                source.readInt() != 0,
                                AnalysisFileMeta.CREATOR.createFromParcel(source) as AnalysisFileMeta
                        )

                        // Returns an array of nulls of the requested size.
                        override fun newArray(size: Int) = arrayOfNulls<AssignmentArgs?>(size)
                }
        }

}
