/*
 * Pairs an integer id with a name string as one value.
 */
package com.welmerel.smartclass.model

data class PaperType(val id: Int, val name: String)
