/*
 * Parcelable lesson record whose times stay as raw strings mapped from snake_case JSON keys,
 * carrying a teacher and an optional classroom.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Lesson(
        val id: Int,
        val section: Int,
        val name: String,
        @field:Json(name = "start_time") val startTime: String,
        @field:Json(name = "end_time") val endTime: String,
        @field:Json(name = "punch_cart_start_time") val punchCardStartTime: String,
        @field:Json(name = "punch_cart_end_time") val punchCardEndTime: String,
        val teacher: Teacher,
        val classroom: Classroom? = null
) : Parcelable
