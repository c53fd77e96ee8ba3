/*
 * Wraps an array of chapters.
 */
package com.welmerel.smartclass.model

data class Chapters(
        val chapters: Array<Chapter>
) {
    /**
     * Hashes by the array's contents, so arrays with equal elements give equal hashes.
     */
    override fun hashCode(): Int {
        return chapters.contentHashCode()
    }
}
