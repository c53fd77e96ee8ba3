package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Equality and hashCode cover all four fields, statusName included.
 */
data class Inventory(val id: Int,
                     val title: String,
                     val status: Int,
                     @field:g(a = "status_name") val statusName: String)
