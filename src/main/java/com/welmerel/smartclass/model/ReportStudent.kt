/*
 * Student entry in a report; name is read from the JSON key username.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class ReportStudent(
        val id: Int,
        @field:Json(name = "username")
        val name: String,
        val avatar: String
)
