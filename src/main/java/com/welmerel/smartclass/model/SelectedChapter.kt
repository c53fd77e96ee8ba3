/*
 * Pairs a chapter's id, name and path with a mutable subject, defaulting to 1.
 */
package com.welmerel.smartclass.model

data class SelectedChapter(val id: Int, val name: String, val path: String) {
    var subject: Int = 1
}
