/*
 * Describes one answer image by id, with raw and preview URLs.
 */
package com.welmerel.smartclass.model

data class AnswerImage(val id: Int, val rawUrl: String, val previewUrl: String)
