package com.welmerel.smartclass.model

import com.d.a.g

/**
 * Both id arrays compare by reference in equals and hashCode, not by content.
 */
data class InventoryProgress(
        val title: String,
        val total: Int,
        @field:g(a = "mastered_ratio") val masteredRatio: Int,
        @field:g(a = "unfamiliar_ratio") val unfamiliarRatio: Int,
        val unfamiliar: Int,
        val slogan: String,
        @field:g(a = "card_ids") val cardList: Array<Int>,
        @field:g(a = "unfamiliar_cards_ids") val unfamiliarCardsIds: Array<Int>)
