/*
 * Student id, name and avatar, Parcelable so it can travel in Bundles.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Student(
        val id: Int,
        val name: String,
        val avatar: String) : Parcelable
