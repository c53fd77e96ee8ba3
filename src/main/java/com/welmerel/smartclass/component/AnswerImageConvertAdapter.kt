/*
 * Moshi calls fromJson on each image entry it reads and toJson on each one it writes, so the model
 * never carries the wire field names. The id and both urls pass through unchanged.
 */
package com.welmerel.smartclass.component

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.ToJson
import com.welmerel.smartclass.model.AnswerImage

/**
 * Moshi adapter between the server's snake_case image entry and the AnswerImage model.
 */
object AnswerImageConvertAdapter {
    @FromJson
    fun fromJson(json: AnswerImageJson): AnswerImage = AnswerImage(json.id, json.rawUrl, json.previewUrl)

    @ToJson
    fun toJson(image: AnswerImage): AnswerImageJson = AnswerImageJson(image.id, image.rawUrl, image.previewUrl)

    /**
     * The field-targeted Json names bind raw_url and preview_url to the camel-case properties.
     */
    data class AnswerImageJson(
            val id: Int,
            @field:Json(name = "raw_url") val rawUrl: String,
            @field:Json(name = "preview_url") val previewUrl: String
    )
}
