/*
 * Pairs a fixed numeric id with a grade name that can change.
 */
package com.welmerel.smartclass.model

data class Grade(val id: Int, var name: String)
