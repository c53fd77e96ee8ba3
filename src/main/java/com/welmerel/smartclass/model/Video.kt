/*
 * Holds one video's metadata, with field names mapped from JSON through Moshi's @Json annotations,
 * and passes it between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle fields in the same order, since a Parcel has no field
 * names, only position. Nullable arrays are encoded as a 1/0 presence flag, then the length, then
 * each element. Related videos are themselves Videos, so they are parceled recursively. isNew
 * parses only the part of uploadTime before "T" as yyyy-MM-dd and compares it with a cutoff 180
 * days back: 1000L*3600*24*180 = 15,552,000,000 ms, and the Long literal keeps this product from
 * overflowing Int.
 */
package com.welmerel.smartclass.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The lint check is suppressed because CREATOR is declared by hand in the companion object below.
 */
@SuppressLint("ParcelCreator")
data class Video(
        val id: Int,
        val title: String,
        val thumbnails: String,
        @field:Json(name = "play_count")
        val playCount: Int,
        val seconds: Long,
        @field:Json(name = "min_size")
        val sdSize: Long,
        @field:Json(name = "min_video_url")
        val sdUrl: String?,
        @field:Json(name = "size")
        val hdSize: Long,
        @field:Json(name = "video_url")
        val hdUrl: String?,
        @field:Json(name = "cover_url")
        val coverUrl: String,
        @field:Json(name = "grade_id")
        val grade: Int,
        val knowledges: Array<Knowledge>?,
        val source: Int,
        @field:Json(name = "subject_id")
        val subject: Int,
        @field:Json(name = "upload_time")
        val uploadTime: String? = "",
        @field:Json(name = "related_videos")
        val relativeVideos: Array<Video>?) : Parcelable {
    // True when the upload date lies within the last 180 days
    fun isNew() =
            uploadTime != null && uploadTime.isNotEmpty() && uploadTime.substringBefore("T")
                    .isNotEmpty() &&
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .parse(uploadTime.substringBefore("T"))
                            .after(Date(System.currentTimeMillis() - 1000L * 3600 * 24 * 180))

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read in createFromParcel at the same position, so adding,
     * removing or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(thumbnails)
        dest.writeInt(playCount)
        dest.writeLong(seconds)
        dest.writeLong(sdSize)
        dest.writeString(sdUrl)
        dest.writeLong(hdSize)
        dest.writeString(hdUrl)
        dest.writeString(coverUrl)
        dest.writeInt(grade)
        // A non-null array writes 1, its size, then each element, and null writes a single 0. For
        // example, two knowledges write 1, 2 and then two Knowledge records.
        knowledges?.let {
            dest.writeInt(1)
            val length = it.size
            dest.writeInt(length)
            for (index in 0 until length) {
                // Each Knowledge writes its own layout, which must match what
                // parcelableCreator<Knowledge>() reads back.
                knowledges[index].writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        dest.writeInt(source)
        dest.writeInt(subject)
        dest.writeString(uploadTime)
        // Nested videos call this same method, so each of them also writes its own related videos,
        // to any depth.
        relativeVideos?.let {
            dest.writeInt(1)
            val length = it.size
            dest.writeInt(length)
            for (index in 0 until length) {
                relativeVideos[index].writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<Video> {
        override fun newArray(size: Int) = arrayOfNulls<Video>(size)

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them.
         */
        override fun createFromParcel(source: Parcel): Video {
            val id = source.readInt()
            val title = source.readString()
            val thumbnails = source.readString()
            val playCount = source.readInt()
            val seconds = source.readLong()
            val sdSize = source.readLong()
            val sdUrl = source.readString()
            val hdSize = source.readLong()
            val hdUrl = source.readString()
            val coverUrl = source.readString()
            val grade = source.readInt()
            // The first int is the presence flag and the second is the array length, which sets
            // how many elements are read.
            val knowledges = if (source.readInt() != 0) {
                Array(source.readInt()) {
                    parcelableCreator<Knowledge>().createFromParcel(source)
                }
            } else {
                null
            }
            // Named source1 because the parameter `source` already holds the Parcel.
            val source1 = source.readInt()
            val subject = source.readInt()
            val uploadTime = source.readString()
            val relativeVideos = if (source.readInt() != 0) {
                Array(source.readInt()) {
                    // Recurses through the companion's CREATOR for each nested video.
                    CREATOR.createFromParcel(source)
                }
            } else {
                null
            }
            return Video(id, title, thumbnails, playCount, seconds, sdSize, sdUrl, hdSize,
                    hdUrl, coverUrl, grade, knowledges, source1, subject, uploadTime, relativeVideos)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        val KEY_NEED_REFRESH = "need_refresh"
    }
}
