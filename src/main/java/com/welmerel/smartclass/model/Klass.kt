/*
 * Immutable value pairing an integer id with a name string.
 */
package com.welmerel.smartclass.model

data class Klass(
        val id: Int,
        val name: String
)
