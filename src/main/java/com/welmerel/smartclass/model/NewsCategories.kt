package com.welmerel.smartclass.model

/**
 * News categories
 */
data class NewsCategories(val data: List<NewsCategory>)
