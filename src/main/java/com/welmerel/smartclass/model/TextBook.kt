/*
 * Pairs a name with an array of Book entries.
 */
package com.welmerel.smartclass.model

data class TextBook(val name: String, val books: Array<Book>)
