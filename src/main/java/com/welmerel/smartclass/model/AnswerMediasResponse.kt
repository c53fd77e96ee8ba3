/*
 * Wraps a list of AnswerMediaResponse items in one object.
 */
package com.welmerel.smartclass.model

data class AnswerMediasResponse(val medias: List<AnswerMediaResponse>)
