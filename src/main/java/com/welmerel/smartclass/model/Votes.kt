/*
 * Holds an array of votes with a total count that is stored separately from the array size.
 */
package com.welmerel.smartclass.model

data class Votes(
    val votes: Array<Vote>,
    val total: Int
    )
