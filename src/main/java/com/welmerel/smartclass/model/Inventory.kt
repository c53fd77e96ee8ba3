/*
 * Maps one inventory item from JSON, with statusName read from the status_name key.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class Inventory(val id: Int,
                     val title: String,
                     val status: Int,
                     @field:Json(name = "status_name") val statusName: String)
