/*
 * Holds one board's numeric id plus its file, date and thumbnail strings.
 */
package com.welmerel.smartclass.model

data class Board(
        val id: Int,
        val file: String,
        val date: String,
        val thumbnail: String
)
