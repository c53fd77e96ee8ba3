/*
 * Rich text JSON fragment; every field is nullable, so any key may be missing.
 */
package com.welmerel.smartclass.model

data class RichTextJson(
        val text: String?,
        val type: String?,
        val subtype: String?,
        val inline: Boolean?,
        val index: String?,
        val url: String?,
        val formats: Array<String>?
)
