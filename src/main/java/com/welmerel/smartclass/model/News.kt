package com.welmerel.smartclass.model

/**
 * News model
 */
data class News(
        val id: Int,
        val title: String,
        val cid: Int,
        val abstract: String,
        val imageThumbnailUrl: String,
        val creationTime: String,
        val publishTime: String,
        val state: Int,
        val detailUrl: String
)
