/*
 * Holds one micro lesson parsed from JSON, with Moshi mapping snake_case keys to properties; isNew
 * derives a recency flag from the upload time text.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Micro lesson
 */
data class MicroLesson(
        val id: Int,
        val title: String,
        val thumbnails: String?,
        @field:Json(name = "play_count")
        val playCount: Int,
        val seconds: Long,
        @field:Json(name = "sd_size")
        val sdSize: Long,
        @field:Json(name = "sd_url")
        val sdUrl: String,
        @field:Json(name = "hd_size")
        val hdSize: Long,
        @field:Json(name = "hd_url")
        val hdUrl: String,
        @field:Json(name = "upload_time")
        val uploadTime: String,
        @field:Json(name = "cover_url")
        val coverUrl: String) {

    /**
     * True only when the date part of uploadTime is after a point about six months back; empty
     * input or an empty date part gives false.
     */
    fun isNew(): Boolean {
        if (uploadTime.isNotEmpty()) {
            // Keeps the text before the first T, or the whole string when there is no T.
            val dateString = uploadTime.substringBefore("T")
            if (dateString.isEmpty()) {
                return false
            }

            // Six months is taken as 6 × 30 days: 1000 × 86,400 × 180 = 15,552,000,000 ms before
            // now.
            val sixMonthsAgo = Date(System.currentTimeMillis() - (1000L * 24 * 60 * 60 * 30 * 6))
            val serverDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Text that does not start with yyyy-MM-dd makes parse throw ParseException.
            val uploadDate = serverDateFormat.parse(dateString)
            return uploadDate.after(sixMonthsAgo)
        } else {
            return false
        }
    }
}
