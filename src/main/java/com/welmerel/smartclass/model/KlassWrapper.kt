/*
 * Groups a school name string with its array of Klass entries.
 */
package com.welmerel.smartclass.model

data class KlassWrapper(
        val school: String,
        val classes: Array<Klass>
)
