/*
 * Pairs a name with a Book plus a mutable subject defaulting to 1.
 */
package com.welmerel.smartclass.model

data class SelectedTextBook(val name: String, val book: Book) {
    var subject: Int = 1
}
