/*
 * Carries a classroom's id and name, and makes them Parcelable. writeToParcel writes the id and
 * then the name. CREATOR reads them back in that same order.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class Classroom(
        val id: Int,
        val name: String
) : Parcelable {
    override fun hashCode(): Int {
        var result = id
        // Mixes the id and the name hash, e.g. id 2 gives 62 plus the name's hash.
        result = 31 * result + name.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Classroom> = object : Parcelable.Creator<Classroom> {
            // Reads the int and then the string to match the write order; !! throws if the stored
            // name comes back null.
            override fun createFromParcel(parcel: Parcel) = Classroom(
                    parcel.readInt(),
                    parcel.readString()!!)
            override fun newArray(size: Int): Array<Classroom?> = arrayOfNulls(size)
        }
    }
}
