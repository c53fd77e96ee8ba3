/*
 * Province record pairing a numeric id with its name.
 */
package com.welmerel.smartclass.model

data class Province(
    val id: Int,
    val name: String
)
