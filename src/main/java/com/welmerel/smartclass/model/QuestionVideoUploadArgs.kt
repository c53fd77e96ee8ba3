/*
 * Holds four integer arguments for a question video upload and makes them Parcelable by hand, so
 * instances can be passed through a Parcel. writeToParcel and Creator.createFromParcel must use
 * the same field order, because the ints carry no names.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionVideoUploadArgs(
        val targetKind: Int,
        val targetId: Int,
        val materialId: Int,
        val duration: Int
) : Parcelable {
    class Creator : Parcelable.Creator<QuestionVideoUploadArgs> {
        /**
         * Reads the ints in exactly the order writeToParcel writes them; reordering either side
         * would swap fields silently.
         */
        override fun createFromParcel(parcel: Parcel): QuestionVideoUploadArgs {
            val targetKind = parcel.readInt()
            val targetId = parcel.readInt()
            val materialId = parcel.readInt()
            val duration = parcel.readInt()
            return QuestionVideoUploadArgs(targetKind, targetId, materialId, duration)
        }

        override fun newArray(size: Int): Array<QuestionVideoUploadArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionVideoUploadArgs> = Creator()

        /**
         * All-zero instance for use where no real arguments exist.
         */
        val empty = QuestionVideoUploadArgs(0, 0, 0, 0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(targetKind)
        dest.writeInt(targetId)
        dest.writeInt(materialId)
        dest.writeInt(duration)
    }
}
