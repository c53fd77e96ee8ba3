package com.welmerel.smartclass.model

import com.d.a.g

/**
 * mediaType and mediaUrl map to the snake_case names media_type and media_url.
 */
data class AnswerMediaResponse(val id: Int,
                               val duration: Int,
                               @field:g(a = "media_type") val mediaType: Int,
                               @field:g(a = "media_url") val mediaUrl: String)
