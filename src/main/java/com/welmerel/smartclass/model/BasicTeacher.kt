/*
 * Pairs a teacher's numeric id with a display name.
 */
package com.welmerel.smartclass.model

data class BasicTeacher(
        val id: Int,
        val name: String
)
