/*
 * Holds one category entry decoded by Moshi, with masteredRatio read from the mastered_ratio JSON
 * key.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class InventoryCategoryWrapper(
        val id: Int,
        val category: String,
        val title: String,
        @field:Json(name = "mastered_ratio") val masteredRatio: Int,
        val color: String)
