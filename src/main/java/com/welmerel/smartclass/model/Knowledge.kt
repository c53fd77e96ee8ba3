/*
 * Parcelable id-and-name pair; @Parcelize generates its parcel reading and writing.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Knowledge(
        val id: Int,
        val name: String
) : Parcelable
