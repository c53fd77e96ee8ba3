/*
 * Pairs a proxy address with a cdn address and parcels them as two strings in that order.
 * createFromParcel reads them back in the same order, and the companion's CREATOR makes the
 * creator reachable as a static field.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class VideoPath(
    var proxy: String,
    var cdn: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(proxy)
        dest.writeString(cdn)
    }

    class Creator : Parcelable.Creator<VideoPath> {
        override fun newArray(size: Int) = arrayOfNulls<VideoPath>(size)

        override fun createFromParcel(source: Parcel): VideoPath {
            val proxy = source.readString()
            val cdn = source.readString()
            return VideoPath(proxy, cdn)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VideoPath.Creator()
    }
}
