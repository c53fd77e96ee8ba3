/*
 * Holds an album record that Moshi reads from JSON, with snake_case keys mapped via @Json, and
 * that moves between Android components as a Parcelable. isNew derives its recency from the upload
 * timestamp.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 专辑资料
 */
@Parcelize
data class Special(
        val id: Int,
        val title: String,
        val thumbnails: String,
        @Json(name = "upload_time")
        val uploadTime: String,
        @Json(name = "cover_url")
        val coverUrl: String,
        @Json(name = "video_count")
        val videoCount: Int,
        val grade: Int,
        val subject: Int,// 学科
        val total: Int,
        val content: Array<Video>?) : Parcelable {

    // uploaded within the last 180 days
    val isNew: Boolean
        get() {
            if (uploadTime.isEmpty()) return false
            // Keeps only the date before "T", so "2020-03-05T10:00" becomes "2020-03-05".
            val pureTime = uploadTime.substringBefore("T")
            if (pureTime.isEmpty()) return false

            // Cutoff is 180 days, or 15,552,000,000 ms, before now.
            val time = System.currentTimeMillis() - 180L * 24 * 60 * 60 * 1000
            // Parses at local midnight. Text not starting with yyyy-MM-dd throws ParseException.
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .parse(pureTime)
                    .after(Date(time))
        }
}
