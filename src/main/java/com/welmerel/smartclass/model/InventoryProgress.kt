/*
 * Holds a progress summary decoded by Moshi, where snake_case JSON keys are mapped onto camelCase
 * properties.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class InventoryProgress(
        val title: String,
        val total: Int,
        @field:Json(name = "mastered_ratio") val masteredRatio: Int,
        @field:Json(name = "unfamiliar_ratio") val unfamiliarRatio: Int,
        val unfamiliar: Int,
        val slogan: String,
        @field:Json(name = "card_ids") val cardList: Array<Int>,
        @field:Json(name = "unfamiliar_cards_ids") val unfamiliarCardsIds: Array<Int>)
