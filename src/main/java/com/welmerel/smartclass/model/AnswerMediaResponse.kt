/*
 * Models one answer media item, and Moshi maps the media_type and media_url keys to camelCase
 * properties.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class AnswerMediaResponse(val id: Int,
                               val duration: Int,
                               @field:Json(name = "media_type") val mediaType: Int,
                               @field:Json(name = "media_url") val mediaUrl: String)
