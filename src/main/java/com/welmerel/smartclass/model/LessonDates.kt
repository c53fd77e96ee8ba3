/*
 * Parcelable holder for date strings, defaulting to an empty array.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LessonDates(
        val lessonDates: Array<String> = arrayOf()
) : Parcelable
