/*
 * Parcelable description of one material: a title, integer kind and type codes, and a file path.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LessonMaterial(
        val title: String,
        val classKind: Int,
        val fileType: Int,
        val filePath: String) : Parcelable
