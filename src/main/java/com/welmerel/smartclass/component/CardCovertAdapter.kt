package com.welmerel.smartclass.component

import com.squareup.moshi.FromJson
import com.welmerel.smartclass.model.Card
import com.welmerel.smartclass.model.RichTextJson

/**
 * Moshi adapter for inventory cards: the server sends title and content as rich-text arrays, and
 * the Card model keeps each as the JSON text the rich-text renderer shows.
 */
object CardCovertAdapter {
    /**
     * Only the read direction is defined here. The content array is passed ahead of the title
     * array.
     */
    @FromJson
    fun fromJson(json: CardJson): Card = Card(json.id, toJson(json.content), toJson(json.card_title))

    data class CardJson(
            val id: Int,
            val card_title: Array<RichTextJson>,
            val content: Array<RichTextJson>
    )
}
