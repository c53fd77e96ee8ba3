/*
 * Carries optional trade details and writes each nullable field to a parcel. Each Int and the
 * School is preceded by a 1/0 presence flag, and Creator reads that flag before deciding whether
 * to read the value.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class TradeInfoExtra(
        val teacherName: String?,
        val subjectId: Int?,
        val gradeId: Int?,
        val school: School?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(teacherName)
        subjectId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        gradeId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        school?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<TradeInfoExtra> {
        override fun createFromParcel(parcel: Parcel): TradeInfoExtra {
            // Arguments are evaluated left to right, so each flag's readInt runs just before its
            // value. For example, a null subjectId writes only 0, and the reader returns null
            // without reading another int.
            return TradeInfoExtra(parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) School.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(i: Int): Array<TradeInfoExtra?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TradeInfoExtra> = Creator()

        val empty = TradeInfoExtra("", 0, 0, School(0, ""))
    }
}
