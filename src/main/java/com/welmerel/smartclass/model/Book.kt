/*
 * Holds a book's numeric id and its name.
 */
package com.welmerel.smartclass.model

data class Book(
        val id: Int,
        val name: String
)
