/*
 * Wraps a list of boards in a single object.
 */
package com.welmerel.smartclass.model

data class Boards(
        val boards: List<Board>
)
