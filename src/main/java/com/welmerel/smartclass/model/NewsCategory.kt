package com.welmerel.smartclass.model

/**
 * News category model
 */
data class NewsCategory(val id: Int, val name: String)
