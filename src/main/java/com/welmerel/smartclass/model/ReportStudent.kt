package com.welmerel.smartclass.model

import com.d.a.g

/**
 * The name is taken from the "username" field.
 */
data class ReportStudent(
        val id: Int,
        @field:g(a = "username")
        val name: String,
        val avatar: String
)
