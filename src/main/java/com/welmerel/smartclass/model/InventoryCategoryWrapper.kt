package com.welmerel.smartclass.model

import com.d.a.g

/**
 * masteredRatio is an Int, so a fractional ratio cannot be held here.
 */
data class InventoryCategoryWrapper(
        val id: Int,
        val category: String,
        val title: String,
        @field:g(a = "mastered_ratio") val masteredRatio: Int,
        val color: String)
