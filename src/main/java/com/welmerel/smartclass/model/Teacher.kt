/*
 * Parcelable teacher record whose nullable session can be reassigned after construction.
 */
package com.welmerel.smartclass.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Teacher(
        val id: Int,
        val name: String,
        val subject: Int,
        var session: Session?,
        val avatar: String?) : Parcelable
