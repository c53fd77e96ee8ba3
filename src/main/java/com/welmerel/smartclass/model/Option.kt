/*
 * Pairs an integer id with a text string as one value.
 */
package com.welmerel.smartclass.model

data class Option(val id: Int, val text: String)
