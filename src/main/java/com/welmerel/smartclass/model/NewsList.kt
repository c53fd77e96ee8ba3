package com.welmerel.smartclass.model

/**
 * News list
 */
data class NewsList(val news: List<News>)
