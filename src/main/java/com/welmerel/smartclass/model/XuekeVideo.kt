/*
 * Video record that can cross Android process or component boundaries as a Parcelable.
 * writeToParcel writes all nine fields in declaration order, and Creator reads them back in that
 * same order, so adding or reordering a field needs matching changes on both sides. The companion
 * also holds an instance named empty, built from zeros and empty strings.
 */
package com.welmerel.smartclass.model

import android.os.Parcel
import android.os.Parcelable

data class XuekeVideo(
        /**课程id**/
        val id: Int,

        /**时长**/
        val duration: Long = 0,

        /**高中或初中**/
        val stageId: String = "JUNIOR_MIDDLE",

        val videoUrl: String,
        val videoTitle: String,
        val cover: String? = "",
        val subjectId: Int,
        val videoSize: Long,

        /**来源**/
        val source: Int

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = Creator()

        public val empty: XuekeVideo = XuekeVideo(0, 0, "JUNIOR_MIDDLE", "", "", "", 0, 0, 0)
    }

    // 按 writeToParcel 的字段顺序读取
    class Creator : Parcelable.Creator<XuekeVideo> {
        override fun createFromParcel(parcel: Parcel): XuekeVideo {
            return XuekeVideo(parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<XuekeVideo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * flags is ignored, and every field is written unconditionally, including a null cover.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(duration)
        parcel.writeString(stageId)
        parcel.writeString(videoUrl)
        parcel.writeString(videoTitle)
        parcel.writeString(cover)
        parcel.writeInt(subjectId)
        parcel.writeLong(videoSize)
        parcel.writeInt(source)
    }

    override fun describeContents(): Int {
        // Returning 0 declares that no special objects, such as file descriptors, are included.
        return 0
    }
}
