/*
 * Models the logged-in user as decoded by Moshi, with @field:Json mapping snake_case keys to
 * fields; username and grade are mutable while every other field is fixed.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class AppUser(
        val id: Int,
        val phone: String?,
        var username: String,
        val gender: Int,
        var grade: Grade,
        val avatar: String,
        @field:Json(name = "pad_school")
        val school: School,
        @field:Json(name = "is_weak_password")
        val isWeakPassword: Boolean,
        val tags: Array<String>,
        val isVip: Boolean,
        @field:Json(name = "is_toB")
        val isToB: Boolean,
        @field:Json(name = "class_name")
        val klass: String
) {
        /**
         * False when phone is null or empty; no other check is made.
         */
        val isPhoneBind: Boolean
                get() = !phone.isNullOrEmpty()
}
