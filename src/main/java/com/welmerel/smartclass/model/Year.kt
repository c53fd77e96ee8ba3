/*
 * Pairs a numeric year with a name string.
 */
package com.welmerel.smartclass.model

data class Year(
    val year: Int,
    val name: String
)
