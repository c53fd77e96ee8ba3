/*
 * Pairs an integer type with a file URL and parcels them as an int and then a string, read back in
 * that same order.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class AnalysisFileMeta(val type: Int, val fileUrl: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(fileUrl)
    }

    class Creator : Parcelable.Creator<AnalysisFileMeta> {
        override fun createFromParcel(source: Parcel): AnalysisFileMeta {
            return AnalysisFileMeta(source.readInt(), source.readString())
        }

        override fun newArray(size: Int): Array<AnalysisFileMeta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AnalysisFileMeta> = Creator()
        /**
         * A shared instance with type 0 and an empty URL.
         */
        val EMPTY = AnalysisFileMeta(0, "")
    }
}
